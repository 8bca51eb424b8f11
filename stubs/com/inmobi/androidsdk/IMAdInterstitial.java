/*
 * Stand-in for the InMobi SDK's interstitial; not the SDK's code and no ad service. loadNewAd()
 * makes it LOADING, then READY with onAdRequestLoaded once the main thread runs; show() of a READY
 * ad makes it ACTIVE, and onShowAdScreen follows once the main thread runs, as the ad screen opens.
 */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IMAdInterstitial {

    public enum State { INIT, LOADING, READY, ACTIVE }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.INIT;
    private IMAdRequest request;
    private IMAdInterstitialListener listener;

    public IMAdInterstitial(Activity activity, String appId) {
    }

    public void setIMAdInterstitialListener(IMAdInterstitialListener listener) {
        this.listener = listener;
    }

    public IMAdInterstitialListener getIMAdInterstitialListener() {
        return listener;
    }

    public void setIMAdRequest(IMAdRequest request) {
        this.request = request;
    }

    public IMAdRequest getIMAdRequest() {
        return request;
    }

    public State getState() {
        return state;
    }

    /**
     * Always reaches READY with onAdRequestLoaded on the next main-loop turn, unlike the SDK,
     * which fetches over the network and may call onAdRequestFailed.
     */
    public void loadNewAd() {
        state = State.LOADING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = State.READY;
                if (listener != null) listener.onAdRequestLoaded(IMAdInterstitial.this);
            }
        });
    }

    public void show() {
        if (state != State.READY) return;
        state = State.ACTIVE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onShowAdScreen(IMAdInterstitial.this);
            }
        });
    }
}
