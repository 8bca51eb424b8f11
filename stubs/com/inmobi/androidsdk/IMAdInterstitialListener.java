/*
 * Stand-in for the InMobi SDK's interstitial listener; not the SDK's code.
 */
package com.inmobi.androidsdk;

public interface IMAdInterstitialListener {

    void onAdRequestFailed(IMAdInterstitial interstitial, IMAdRequest.ErrorCode errorCode);

    void onAdRequestLoaded(IMAdInterstitial interstitial);

    void onDismissAdScreen(IMAdInterstitial interstitial);

    void onLeaveApplication(IMAdInterstitial interstitial);

    void onShowAdScreen(IMAdInterstitial interstitial);
}
