/*
 * Hides the agent's banner only if it is currently visible, then sends event "l" to Unity;
 * otherwise it does nothing and sends nothing.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.View;

class BannerHideIfShownTask implements Runnable {

    final InmobiAdAgent agent;

    BannerHideIfShownTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		if (agent.bannerView != null && agent.bannerView.getVisibility() == View.VISIBLE) {
    		agent.bannerView.setVisibility(View.GONE);
        	agent.sendEvent("l", "");
		}
	}
}
