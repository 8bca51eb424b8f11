/*
 * Runnable that asks the existing banner view for a new ad, using a fresh request that carries the
 * agent's test-mode flag; with no banner view it does nothing.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.InflateException;

import com.inmobi.androidsdk.IMAdRequest;

class BannerReloadTask implements Runnable {

    final InmobiAdAgent agent;

    BannerReloadTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
        if (agent.bannerView != null) {
        	try {
    	        // Marked as reported before loading, so the agent's completion callback skips its
    	        // show or reveal step for this reload.
    	        agent.bannerVisibilityReported = true;
    	
    	        IMAdRequest request = new IMAdRequest();
    	        request.setTestMode(agent.testMode);
    	        agent.bannerView.setIMAdRequest(request);
    	        agent.bannerView.loadNewAd();
        	}catch(InflateException e) {
        		e.printStackTrace();
        	}catch(IllegalArgumentException e) {
        		e.printStackTrace();
        	}catch(NullPointerException e) {
        		e.printStackTrace();
        	}
        }
	}
}
