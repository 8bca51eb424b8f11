/*
 * Builds or rebuilds the agent's banner and anchors it to one of nine spots inside a full-screen
 * relative container laid over the activity's content, then requests an ad. An existing container
 * and banner view are detached, emptied or stopped and reused; new ones are stored on the agent
 * for later tasks. The size code sets both the SDK size constant and the density-scaled pixel
 * size, and startHidden on the agent decides whether the banner starts visible.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

class BannerShowTask implements Runnable {

    final InmobiAdAgent agent;
	private final boolean hidden;
	private final int adSize;
	private final int position;

	BannerShowTask(InmobiAdAgent agent, boolean hidden,
			int adSize, int position) {
		super();
		this.agent = agent;
		this.hidden = hidden;
		this.adSize = adSize;
		this.position = position;
	}

	@Override
	public void run() {
		if (agent.bannerContainer != null) {
            // The parent is cast to FrameLayout; the container must be removed from it first
            // because a view that still has a parent cannot be added again.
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
        // Sizes are dp scaled to pixels and rounded to nearest: at density 2, case 2 gives
        // 300*2+0.5=600.5, so 600, by 250*2+0.5=500.5, so 500. Codes 0, 1 and any unknown value
        // all give 320x50 with code 15.
        switch(adSize) {
            case 0: //320x50
                agent.bannerView.setAdSize(15);
                params = new RelativeLayout.LayoutParams((int) (320.0f * agent.density + 0.5f), (int) (50.0f * agent.density + 0.5f));
                break;
            case 1: //320x50
                agent.bannerView.setAdSize(15);
                params = new RelativeLayout.LayoutParams((int) (320.0f * agent.density + 0.5f), (int) (50.0f * agent.density + 0.5f));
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

		// The container fills the screen, so the alignment rules below are relative to the whole
		// content area.
		agent.activity.addContentView(agent.bannerContainer,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

        // Set the location
        switch (position) { // position banner ad
            // Positions 0 to 2 pin to the top, 3 to 5 to the bottom, 6 centers, and 7 and 8 center
            // vertically on the left or right; any other value adds no rule and leaves the banner
            // at the top-left.
            case 0:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 1:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
        		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 4:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 5:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 6:
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 7:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 8:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }

        agent.bannerContainer.addView(agent.bannerView, params);
        agent.bannerContainer.setVisibility(View.VISIBLE);

        // The agent's completion callback reads startHidden too, and does not reveal a banner
        // started hidden after a failed first load.
        if (!agent.startHidden) agent.bannerView.setVisibility(View.VISIBLE);
        else agent.bannerView.setVisibility(View.GONE);
        
        // Request an ad from InMobi, in test mode if set.
        IMAdRequest request = new IMAdRequest();
        request.setTestMode(agent.testMode);

        // Start loading the ad from InMobi in the background.
        agent.bannerView.setIMAdRequest(request);
        // The agent's static instance receives the load completed and failed callbacks.
        agent.bannerView.setIMAdListener(InmobiAdAgent.instance);
        if (agent.refreshIntervalSet) agent.bannerView.setRefreshInterval(agent.refreshInterval);
        // Nothing here catches exceptions from the request or load calls, so they propagate out of
        // run().
        agent.bannerView.loadNewAd();
	}

}
