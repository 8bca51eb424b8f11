/*
 * Runnable that stops the banner view loading, then removes all views from its container and hides
 * it; a null view is skipped.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.View;

class BannerResetTask implements Runnable {

    final InmobiAdAgent agent;

    BannerResetTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		if (agent.bannerView != null) agent.bannerView.stopLoading();

        if(agent.bannerContainer != null) {
            agent.bannerContainer.removeAllViews();
            agent.bannerContainer.setVisibility(View.GONE);
        }
	}
}
