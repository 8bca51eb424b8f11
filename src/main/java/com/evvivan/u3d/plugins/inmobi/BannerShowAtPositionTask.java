/*
 * Builds or rebuilds the agent's banner, places it at pixel margins inside a full-screen relative
 * container laid over the activity's content, then requests an ad. An existing container and
 * banner view are detached, emptied or stopped and reused; new ones are stored on the agent, where
 * later tasks find them. The size code sets both the SDK size constant and the density-scaled
 * pixel size, and the hidden flag decides whether the banner starts visible.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.InflateException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

class BannerShowAtPositionTask implements Runnable {

    final InmobiAdAgent agent;
	private final boolean hidden;
	private final int adSize;
	private final int leftMargin;
	private final int topMargin;

	/**
	 * Takes leftMargin before topMargin, the reverse of the order in the agent's showBannerAt
	 * parameters.
	 */
	BannerShowAtPositionTask(InmobiAdAgent agent, boolean hidden,
                             int adSize, int leftMargin, int topMargin) {
		super();
		this.agent = agent;
		this.hidden = hidden;
		this.adSize = adSize;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
	}

	@Override
	public void run() {
		if (agent.bannerContainer != null) {
            // Assumes any parent is a FrameLayout; the container is detached first because Android
            // rejects adding a view that still has a parent.
            FrameLayout parent = (FrameLayout) agent.bannerContainer.getParent();
            if (parent != null) parent.removeView(agent.bannerContainer);
            agent.bannerContainer.removeAllViews();
        } else agent.bannerContainer = new RelativeLayout(agent.activity);

        // A reused banner stops its current load; a new one is built with size code 15, which the
        // switch below overwrites.
        if (agent.bannerView != null) agent.bannerView.stopLoading();
        else agent.bannerView = new IMAdView(agent.activity,
                15, agent.appId);

        agent.startHidden = hidden;
        RelativeLayout.LayoutParams params;
        // Sizes are dp scaled to pixels and rounded to nearest: at density 1.5, case 3 gives
        // 468*1.5+0.5=702.5, truncated to 702, by 60*1.5+0.5=90.5, so 90. Codes 0, 1 and any
        // unknown value all give 320x50 with code 15.
        switch(adSize) {
            case 0: //320x50
                agent.bannerView.setAdSize(15);
                params = new RelativeLayout.LayoutParams((int) (320.0f * agent.density + 0.5f), (int) (50.0f * agent.density + 0.5f));
                break;
            case 1: //320x50
                agent.bannerView.setAdSize(15);
                params = new RelativeLayout.LayoutParams((int) (agent.density * 320.0f + 0.5f), (int) (agent.density * 50.0f + 0.5f));
                break;
            case 2: //300x250
                agent.bannerView.setAdSize(10);
                params = new RelativeLayout.LayoutParams((int) (300.0f * agent.density + 0.5f), (int) (250.0f * agent.density + 0.5f));
                break;
            case 3: //468x60
                agent.bannerView.setAdSize(12);
                params = new RelativeLayout.LayoutParams((int) (468.0f * agent.density + 0.5f), (int) (60.0f * agent.density + 0.5f));
                break;
            case 4: //728x90
                agent.bannerView.setAdSize(11);
                params = new RelativeLayout.LayoutParams((int) (728.0f * agent.density + 0.5f), (int) (90.0f * agent.density + 0.5f));
                break;
            case 5: //120x600
                agent.bannerView.setAdSize(13);
                params = new RelativeLayout.LayoutParams((int) (120.0f * agent.density + 0.5f), (int) (600.0f * agent.density + 0.5f));
                break;
            default:
                agent.bannerView.setAdSize(15);
                params = new RelativeLayout.LayoutParams((int) (320.0f * agent.density + 0.5f), (int) (50.0f * agent.density + 0.5f));
        }

		agent.activity.addContentView(agent.bannerContainer,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

        // Set the location
        params.leftMargin = leftMargin;
		// Both margins are raw pixels, not scaled by density; with no alignment rule they offset
		// from the container's top-left corner.
		params.topMargin = topMargin;

        agent.bannerContainer.addView(agent.bannerView, params);
        agent.bannerContainer.setVisibility(View.VISIBLE);

        if (!agent.startHidden) agent.bannerView.setVisibility(View.VISIBLE);
        else agent.bannerView.setVisibility(View.GONE);
        
        // Request an ad from InMobi, in test mode if set.
        try {
	        IMAdRequest request = new IMAdRequest();
	        request.setTestMode(agent.testMode);
	
	        // Start loading the ad from InMobi in the background.
	        agent.bannerView.setIMAdRequest(request);
	        // The agent's static instance receives the load completed and failed callbacks.
	        agent.bannerView.setIMAdListener(InmobiAdAgent.instance);
	        // A refresh interval is applied only once the agent's setRefreshInterval has been
	        // called; otherwise none is set here.
	        if (agent.refreshIntervalSet) {
	        	agent.bannerView.setRefreshInterval(agent.refreshInterval);
	        }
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
