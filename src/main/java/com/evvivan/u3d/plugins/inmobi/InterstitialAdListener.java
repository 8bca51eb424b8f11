/*
 * Forwards interstitial callbacks to Unity as one-letter events, passing the error code as text on
 * failure. On load it shows the ad at once if it is READY and showing was not deferred, then
 * clears the requested flag, so the agent's showInterstitial is ignored until the next load.
 */
package com.evvivan.u3d.plugins.inmobi;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdRequest;

final class InterstitialAdListener implements IMAdInterstitialListener {

    final InmobiAdAgent agent;

    InterstitialAdListener(InmobiAdAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
    public void onAdRequestFailed(IMAdInterstitial interstitial, IMAdRequest.ErrorCode errorCode) {
        agent.sendEvent("g", String.valueOf(errorCode));
	}

	@Override
    public void onAdRequestLoaded(IMAdInterstitial interstitial) {
        // show right away unless showing was deferred
		if (agent.interstitial != null && agent.interstitial.getState() == IMAdInterstitial.State.READY && !agent.interstitialDeferred) {
			agent.interstitial.show();
        	agent.interstitialRequested = false;
		}

		// Sent whether or not the ad was shown above.
		agent.sendEvent("f", "");
	}

	@Override
	public void onDismissAdScreen(IMAdInterstitial interstitial) {
		agent.sendEvent("i", "");
	}

	@Override
	public void onLeaveApplication(IMAdInterstitial interstitial) {
		agent.sendEvent("j", "");
	}

	@Override
	public void onShowAdScreen(IMAdInterstitial interstitial) {
		agent.sendEvent("h", "");
	}
}
