/*
 * Makes the banner visible if present, always sends event "k", then clears the agent's
 * banner-failed flag.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.View;

class BannerRevealTask implements Runnable {

    final InmobiAdAgent agent;

    BannerRevealTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		if (agent.bannerView != null) agent.bannerView.setVisibility(View.VISIBLE);
    	agent.sendEvent("k", "");
    	agent.bannerFailed = false;
	}
}
