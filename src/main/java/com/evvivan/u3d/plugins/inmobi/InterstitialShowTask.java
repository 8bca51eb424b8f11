/*
 * Shows the interstitial at once if its state is READY and clears the requested flag; if it is not
 * yet ready, it clears the deferral so the listener shows it when loading completes.
 */
package com.evvivan.u3d.plugins.inmobi;

import com.inmobi.androidsdk.IMAdInterstitial;

class InterstitialShowTask implements Runnable {

    final InmobiAdAgent agent;

    InterstitialShowTask(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void run() {
		if (agent.interstitial != null) {
            if (agent.interstitial.getState() == IMAdInterstitial.State.READY) {
            	agent.interstitial.show();
            	agent.interstitialRequested = false;
            }
            // not ready yet: show it as soon as it has loaded
            else agent.interstitialDeferred = false;
        }
	}
}
