/*
 * Hides a visible banner and sends event "l", stops its loading, then empties and hides the
 * container, skipping each step for a null view; a banner already hidden is stopped without an
 * event.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.View;

class BannerStopTask implements Runnable {

    final InmobiAdAgent agent;

    BannerStopTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		if (agent.bannerView != null) {
    		if (agent.bannerView.getVisibility() == View.VISIBLE) {
        		agent.bannerView.setVisibility(View.GONE);
            	agent.sendEvent("l", "");
        	}
    		agent.bannerView.stopLoading();
    	}
        if(agent.bannerContainer != null) {
            agent.bannerContainer.removeAllViews();
            agent.bannerContainer.setVisibility(View.GONE);
        }
	}
}
