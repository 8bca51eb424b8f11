/*
 * Stand-in for the InMobi SDK's banner view; not the SDK's code and no ad service. loadNewAd()
 * delivers an ad to the listener once the main thread runs; stopLoading() cancels a pending one.
 */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class IMAdView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delivery = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onAdRequestCompleted(IMAdView.this);
        }
    };
    private int adSize;
    private int refreshInterval = 60;
    private IMAdRequest request;
    private IMAdListener listener;

    public IMAdView(Activity activity, int adSize, String appId) {
        super(activity);
        this.adSize = adSize;
    }

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getAdSize() {
        return adSize;
    }

    public void setIMAdRequest(IMAdRequest request) {
        this.request = request;
    }

    public IMAdRequest getIMAdRequest() {
        return request;
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    public IMAdListener getIMAdListener() {
        return listener;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Always delivers onAdRequestCompleted on the next main-loop turn, unlike the SDK, which
     * requests an ad over the network and may call onAdRequestFailed.
     */
    public void loadNewAd() {
        handler.removeCallbacks(delivery);
        handler.post(delivery);
    }

    public void stopLoading() {
        handler.removeCallbacks(delivery);
    }
}
