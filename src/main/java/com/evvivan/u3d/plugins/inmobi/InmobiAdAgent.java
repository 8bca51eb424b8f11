package com.evvivan.u3d.plugins.inmobi;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.inmobi.commons.IMCommonUtil;
import com.unity3d.player.UnityPlayer;

/**
 * Singleton bridge between Unity and the InMobi SDK. Unity calls the public methods, all view work
 * is posted to the UI thread as tasks, and SDK callbacks go back to the Unity object
 * "InmobiAdAgent" as one-letter events.
 */
public class InmobiAdAgent implements IMAdListener {

    /*
     * APPID REQUIRED
     */
    String appId;
    /**
     * Cleared in the constructor if a manifest requirement is missing. Every public method then
     * does nothing.
     */
    private boolean sdkReady = true;

    /* Events that may be sent back to Unity (on success or failure) */
    final private static String event_ad_recieved = "a";
    /**
     * These codes are private, but the task classes send the same letters as literals, so any
     * change here must be made there too.
     */
    final private static String event_ad_failed = "b";
    final private static String event_ad_showed_modal = "c";
    final private static String event_ad_closed_modal = "d";
    final private static String event_ad_clicked = "e";

    final private static String event_interstitial_received = "f";
    final private static String event_interstitial_failed = "g";
    final private static String event_interstitial_showed = "h";
    final private static String event_interstitial_dismissed = "i";
    final private static String event_interstitial_clicked = "j";

    final private static String event_banner_showed = "k";
    final private static String event_banner_hid = "l";
    final private static String unityObjectName = "InmobiAdAgent";

    static InmobiAdAgent instance = null;
    
    RelativeLayout bannerContainer;
    IMAdView bannerView;
    IMAdInterstitial interstitial;
    /**
     * Read once, when the singleton is created.
     */
    Activity activity = UnityPlayer.currentActivity;
    boolean startHidden = false;
    boolean interstitialDeferred = false;
    boolean interstitialRequested = false;
    boolean testMode = false;
    /**
     * Stays 0 when sdkReady is false. Tasks that scale sizes by it only run when sdkReady is true.
     */
    float density = 0;

    boolean refreshIntervalSet = false;
    int refreshInterval = 0;

    private boolean bannerLoaded = false;
    boolean bannerVisibilityReported = false;
    boolean bannerFailed = false;
    private boolean bannerUserHidden = false;

    /*
     * Sends an "event" (and optional "data") string back to Unity.
     */
    final void sendEvent(String action, String data) {
        UnityPlayer.UnitySendMessage(unityObjectName, action, data);
    }

    private InmobiAdAgent() {

        // Inmobi requirements
        if (!RequirementCheck.checkPermission("android.permission.INTERNET", true, "ad won't display")) sdkReady = false;
        if (!RequirementCheck.checkActivity("com.inmobi.androidsdk.IMBrowserActivity", true, "ad won't display")) sdkReady = false;

        if (sdkReady) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            IMCommonUtil.setLogLevel(IMCommonUtil.LOG_LEVEL.DEBUG);
        }
    }

    /**
     * Created on the first call and kept from then on. The constructor reads the current Unity
     * activity.
     */
    public static InmobiAdAgent getInstance() {
        if(instance == null) {
            instance = new InmobiAdAgent();
        }
        return instance;
    }

    public void setAppId(String _appId) {
        appId = _appId;
    }

    public void setTestMode(boolean testflag) {
        this.testMode = testflag;
    }

    /*
     * Shows a banner of the given size at the given position.
     */
    public void showBanner(int adSize, int position) {
        showBanner(adSize, position, false);
    }

    //show banner with margins
    public void showBannerAt(int adSize, int topMargin, int leftMargin, boolean hide) {
        if (sdkReady) {
            if (appId != null && !appId.trim().equals("")) {
                // The flags are reset on the calling thread before the task is posted, so
                // callbacks treat the new banner's first ad as its first one.
                bannerLoaded = false;
                bannerVisibilityReported = false;
                bannerFailed = false;
                bannerUserHidden = false;
                activity.runOnUiThread(new BannerShowAtPositionTask(this, hide, adSize, leftMargin, topMargin));  
            } else RequirementCheck.logError("Error: Invalid App ID.");
        }
    }

    /*
     * Shows a banner of the given size at the given position; if hide is set,
     * the banner is loaded but kept hidden.
     */
    public void showBanner(int adSize, int position, boolean hide) {
        if (sdkReady) {
            if (appId != null && !appId.trim().equals("")) {
                bannerLoaded = false;
                bannerVisibilityReported = false;
                bannerFailed = false;
                bannerUserHidden = false;
                activity.runOnUiThread(new BannerShowTask(this, hide, adSize, position));    
            } else RequirementCheck.logError("Error: Invalid App ID.");
        }
    }

    /*
     * Shows the banner again after pauseBanner(), once an ad has been loaded.
     */
    public void resumeBanner() {
        // Ignored until an ad has loaded, so a pause or resume before the first ad leaves
        // bannerUserHidden unchanged.
        if (sdkReady && bannerLoaded) {
            bannerUserHidden = false;
            if (bannerView != null) {
                activity.runOnUiThread(new BannerShowIfHiddenTask(this));
            }
        }
    }

    /*
     * Hides the banner without stopping it; resumeBanner() shows it again.
     */
    public void pauseBanner() {
        if (sdkReady && bannerLoaded) {
            bannerUserHidden = true;
            if (bannerView != null) {
                activity.runOnUiThread(new BannerHideIfShownTask(this));
            }
        }
    }

    /*
     * Requests a new banner ad.
     */
    public void refreshBanner() {
        // Only reloads a banner that has already loaded. The refresh interval is not applied
        // again.
        if (sdkReady && bannerLoaded && bannerView != null) activity.runOnUiThread(new BannerReloadTask(this));
    }

    /*
     * Hides the banner, stops loading and removes it from its container.
     * Call showBanner() to show a banner again.
     */
    public void stopBanner() {
        if (sdkReady) {
            // With bannerLoaded cleared, resume, pause and refresh do nothing until the next
            // showBanner().
            bannerLoaded = false;
            if (bannerView != null) activity.runOnUiThread(new BannerStopTask(this));    
        }
    }

    public void loadInterstitial() {
        loadInterstitial(false);
    }

    /*
     * Loads an interstitial. Unless hide is set, it is shown as soon as it has
     * loaded; otherwise it is shown by showInterstitial().
     */
    public void loadInterstitial(boolean hide) {
        if (sdkReady) {
            if (appId != null && !appId.trim().equals("")) {
                // Set on the calling thread too, so a showInterstitial() that follows at once is
                // queued behind the load.
                interstitialRequested = true;
                activity.runOnUiThread(new InterstitialLoadTask(this, hide)); 
            } else RequirementCheck.logError("Error: Invalid App ID.");
        }
    }

    /*
     * Shows the requested interstitial if it is ready; otherwise it is shown
     * as soon as it has loaded.
     */
    public void showInterstitial() {
        // interstitialRequested is set by a load and cleared once the ad is shown. After a show
        // this does nothing until loadInterstitial() runs again.
        if (sdkReady && interstitialRequested) activity.runOnUiThread(new InterstitialShowTask(this));
    }

    /*
     * Stops the banner and removes its views.
     */
    public void destroyBanner() {
        clearBanner();
    }

    /*
     * Sets the banner refresh interval in seconds. 0 means 60 seconds, a
     * negative value is passed on as -1.
     */
    public void setRefreshInterval(int interval) {
        // Only read when a banner is shown, so a new interval takes effect on the next
        // showBanner(). Example: 30 stays 30, 0 becomes 60 and -5 becomes -1.
        refreshIntervalSet = true;
        if (interval == 0) refreshInterval = 60;
        else if (interval > 0) refreshInterval = interval;
        else refreshInterval = -1;
    }

    @Override
    public void onAdRequestCompleted(IMAdView adView) {// banner ad received
        bannerLoaded = true;
        sendEvent(event_ad_recieved, "");
        // bannerVisibilityReported limits this block to the first ad after showBanner().
        // BannerReloadTask also sets it, so refreshed ads stay silent.
        if (bannerView != null && !bannerVisibilityReported) {
            if (bannerView.getVisibility() == View.VISIBLE) sendEvent(event_banner_showed, "");
            else if (bannerFailed && !bannerUserHidden) {
                if (!startHidden) activity.runOnUiThread(new BannerRevealTask(this));
            }
            bannerVisibilityReported = true;
        }	
    }

    @Override
    public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {// banner ad failed
        sendEvent(event_ad_failed, String.valueOf(errorCode)); // notify unity script
        // Later failures leave a loaded banner in place. Only a failure before the first ad
        // removes the views.
        if (!bannerLoaded) {// failed to receive first ad
            resetBanner();
            bannerFailed = true;
        }
    }

    @Override
    public void onDismissAdScreen(IMAdView adView) {// banner ad dismiss
        sendEvent(event_ad_closed_modal, "");
    }

    @Override
    public void onShowAdScreen(IMAdView adView) {// banner ad displaying
        sendEvent(event_ad_showed_modal, "");
    }

    @Override
    public void onLeaveApplication(IMAdView adView) {// banner ad get clicked
        sendEvent(event_ad_clicked, "");
    }

    /**
     * Unlike BannerStopTask, this sends no hide event. bannerView and bannerContainer are kept,
     * and the next showBanner() reuses them.
     */
    private void clearBanner() {// destroy and clean banner,remove form screen
        if (sdkReady) {
            bannerLoaded = false;
            if (bannerView != null) activity.runOnUiThread(new BannerClearTask(this));    
        }
    }

    /**
     * Leaves bannerLoaded unchanged.
     */
    private void resetBanner() {// stop loading,remove banner from screen
        if (bannerView != null) activity.runOnUiThread(new BannerResetTask(this));
    }
}
