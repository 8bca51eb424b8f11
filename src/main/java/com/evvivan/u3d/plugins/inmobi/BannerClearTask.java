/*
 * Runnable that stops the agent's banner from loading, then removes every view from its container
 * and hides it, skipping whichever view is null.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.View;

class BannerClearTask implements Runnable {

    final InmobiAdAgent agent;

    BannerClearTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		if (agent.bannerView != null) agent.bannerView.stopLoading();
        if (agent.bannerContainer != null) {
            agent.bannerContainer.removeAllViews();
            agent.bannerContainer.setVisibility(View.GONE);
        }
	}

}
