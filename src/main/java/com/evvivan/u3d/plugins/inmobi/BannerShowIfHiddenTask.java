/*
 * Makes the banner visible only when it is currently GONE, then sends event "k" to Unity;
 * otherwise nothing happens and no event is sent.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.View;

class BannerShowIfHiddenTask implements Runnable {

    final InmobiAdAgent agent;

    BannerShowIfHiddenTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		if (agent.bannerView != null && agent.bannerView.getVisibility() == View.GONE) {
    		agent.bannerView.setVisibility(View.VISIBLE);
        	agent.sendEvent("k", "");
		}            		
	}
}
