/*
 * Creates the agent's interstitial on first use, with a listener bound to the agent, and starts
 * loading a fresh ad that carries the test-mode flag. The suppressShow flag is stored as the
 * deferral that the listener checks once loading finishes.
 */
package com.evvivan.u3d.plugins.inmobi;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdRequest;

class InterstitialLoadTask implements Runnable {

    final InmobiAdAgent agent;
	private final boolean suppressShow;

	InterstitialLoadTask(InmobiAdAgent agent, boolean suppressShow) {
		super();
		this.agent = agent;
		this.suppressShow = suppressShow;
	}

	@Override
	public void run() {
		agent.interstitialDeferred = suppressShow;
		
        // Create the InMobi interstitial if it doesn't exist yet
        if (agent.interstitial == null) {
        	agent.interstitial = new IMAdInterstitial(agent.activity, agent.appId);
        	agent.interstitial.setIMAdInterstitialListener(new InterstitialAdListener(agent));
        }

        // Cache a fresh ad.
        IMAdRequest request = new IMAdRequest();
        request.setTestMode(agent.testMode);

        agent.interstitial.setIMAdRequest(request);
        // Repeats the caller's setting on the UI thread, where the listener may have cleared it
        // after showing an earlier ad.
        agent.interstitialRequested = true;
        agent.interstitial.loadNewAd();
	}
}
