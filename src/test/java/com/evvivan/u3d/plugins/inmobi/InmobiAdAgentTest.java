/*
 * Drives the agent under Robolectric through each public call and each SDK callback, and checks
 * the views it builds and the events it sends. setUp clears the agent singleton and points
 * UnityPlayer.currentActivity at a fresh activity, so every test starts from getInstance with
 * nothing left over. Ad deliveries are posted to the main looper and run only when idle() is
 * called, which lets a test act before an ad arrives, such as stopping or showing early. events()
 * reads and clears what UnitySendMessage logs under the tag "Unity", while errors() reads the
 * agent's error tag without clearing.
 */
package com.evvivan.u3d.plugins.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job of the plug-in through the agent's public calls, as a Unity game makes them, and the SDK
 * callbacks as the SDK makes them. Events are read from what the UnityPlayer stand-in logs.
 */
@RunWith(RobolectricTestRunner.class)
public class InmobiAdAgentTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Drops the agent left by the previous test, so getInstance builds a new one and no
        // banner, interstitial or setting carries over.
        InmobiAdAgent.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any agent call, since RequirementCheck reads the activity from here.
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Gets the agent and gives it a valid app ID; startAndExpectNothing shows that the requirement
     * checks have logged by the time this returns.
     */
    private InmobiAdAgent start() {
        InmobiAdAgent agent = InmobiAdAgent.getInstance();
        agent.setAppId("app-id");
        return agent;
    }

    /* Runs what is posted to the main thread, such as ad deliveries. */
    private static void idle() {
        // Tasks posted while idling also run, so a load and the show it triggers both finish in
        // one call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* The events Unity was sent since the last call, as "letter" or "letter message". */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // UnitySendMessage joins object, method and message with spaces; cutting the fixed
            // object prefix and trimming turns "InmobiAdAgent a " into "a" and "InmobiAdAgent b
            // NO_FILL" into "b NO_FILL".
            events.add(item.msg.substring("InmobiAdAgent ".length()).trim());
        }
        // Clearing makes each call return only what came since the last one, but it also drops
        // logged errors, so errors() must be read before events().
        ShadowLog.clear();
        return events;
    }

    private static List<String> errors() {
        List<String> errors = new ArrayList<>();
        // Reads without clearing, so two calls in a row, as in startAndExpectNothing, return the
        // same list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InmobiAdAgent")) errors.add(item.msg);
        return errors;
    }

    private static RelativeLayout.LayoutParams params(InmobiAdAgent agent) {
        // Size, margins and placement rules of the banner are all read from these params; the cast
        // fails if the agent gives the view another kind.
        return (RelativeLayout.LayoutParams) agent.bannerView.getLayoutParams();
    }

    // start

    @Test
    public void startMakesOneReadyAgentWithTheScreenDensity() {
        InmobiAdAgent agent = InmobiAdAgent.getInstance();
        // A second call returns the same object rather than a new agent.
        assertSame(agent, InmobiAdAgent.getInstance());
        assertEquals(activity.getResources().getDisplayMetrics().density, agent.density, 0f);
        // getInstance alone logs no error here.
        assertEquals(List.of(), errors());
    }

    @Test
    public void startWithoutThePermissionLogsItAndEveryCallDoesNothing() {
        // An empty array rather than null takes checkPermission past its null test to the lookup,
        // which then fails for INTERNET.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[0];
        startAndExpectNothing("android.permission.INTERNET");
    }

    @Test
    public void startWithoutTheBrowserActivityLogsItAndEveryCallDoesNothing() {
        // Removing the declaration makes getActivityInfo throw NameNotFoundException, which
        // checkActivity turns into an error.
        shadowOf(activity.getPackageManager())
                .removeActivity(new ComponentName(activity, "com.inmobi.androidsdk.IMBrowserActivity"));
        startAndExpectNothing("com.inmobi.androidsdk.IMBrowserActivity");
    }

    /**
     * Exactly one error, naming what is missing, so the other check passed; after it the show and
     * load calls build no banner or interstitial and send Unity nothing, even once posted work has
     * run.
     */
    private void startAndExpectNothing(String missing) {
        InmobiAdAgent agent = start();
        assertEquals(1, errors().size());
        assertTrue(errors().get(0).contains(missing));
        agent.showBanner(0, 0);
        agent.showBannerAt(0, 10, 10, false);
        agent.loadInterstitial();
        idle();
        assertNull(agent.bannerView);
        assertNull(agent.interstitial);
        assertEquals(List.of(), events());
    }

    // configure

    @Test
    public void requestsCarryTheTestMode() {
        InmobiAdAgent agent = start();
        // Set before any show or load; both the banner's and the interstitial's request are
        // expected to carry it.
        agent.setTestMode(true);
        agent.showBanner(0, 0);
        agent.loadInterstitial();
        assertTrue(agent.bannerView.getIMAdRequest().isTestMode());
        assertTrue(agent.interstitial.getIMAdRequest().isTestMode());
    }

    @Test
    public void nullOrBlankAppIdLogsAnErrorAndDoesNothing() {
        // Arrays.asList rather than List.of, since List.of rejects null elements.
        for (String appId : Arrays.asList(null, "  ")) {
            ShadowLog.clear();
            // The second round gets the same agent, so it also checks that a bad ID set again
            // still blocks every call.
            InmobiAdAgent agent = InmobiAdAgent.getInstance();
            agent.setAppId(appId);
            agent.showBanner(0, 0);
            agent.showBannerAt(0, 10, 10, false);
            agent.loadInterstitial();
            idle();
            // Exactly three identical errors come from setAppId and the three calls after it.
            assertEquals(Arrays.asList("Error: Invalid App ID.", "Error: Invalid App ID.", "Error: Invalid App ID."),
                    errors());
            assertNull(agent.bannerView);
            assertNull(agent.interstitial);
            assertEquals(List.of(), events());
        }
    }

    // show a banner

    @Test
    public void showBannerPutsItOnTheContentAndSendsReceivedThenShown() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 3);
        // The container is expected on the activity's content view and the banner in the
        // container, with the agent itself as the banner's listener.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, agent.bannerContainer.getParent());
        assertSame(agent.bannerContainer, agent.bannerView.getParent());
        assertSame(agent, agent.bannerView.getIMAdListener());
        assertEquals(View.VISIBLE, agent.bannerView.getVisibility());
        // The ad arrives only when posted work runs; the agent then sends "a", followed by "k"
        // because the banner is visible.
        idle();
        assertEquals(List.of("a", "k"), events());

        IMAdView view = agent.bannerView;
        int children = content.getChildCount();
        // A second show with the hidden flag reuses the view, adds no second container to the
        // content and leaves the banner GONE.
        agent.showBanner(0, 3, true);
        assertSame(view, agent.bannerView);
        assertEquals(children, content.getChildCount());
        assertEquals(View.GONE, agent.bannerView.getVisibility());
        idle();
        // The ad still arrives, so "a" is sent, but a hidden banner sends no "k".
        assertEquals(List.of("a"), events());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void sizeTableInDpAtTheScreenDensity() {
        InmobiAdAgent agent = start();
        // At hdpi the density is 1.5, so each pixel pair is a dp size times 1.5: adSize 3 is
        // 468x60 dp, hence 702x90 px. An unknown adSize such as 9 falls back to the size and SDK
        // code of 0 and 1.
        int[][] table = { // adSize, width, height, SDK code
            {0, 480, 75, 15}, {1, 480, 75, 15}, {2, 450, 375, 10}, {3, 702, 90, 12},
            {4, 1092, 135, 11}, {5, 180, 900, 13}, {9, 480, 75, 15}};
        for (int[] row : table) {
            // Every pass reuses one banner, so size and code must also change on a later show.
            agent.showBanner(row[0], 0);
            assertEquals("adSize " + row[0], row[1], params(agent).width);
            assertEquals("adSize " + row[0], row[2], params(agent).height);
            assertEquals("adSize " + row[0], row[3], agent.bannerView.getAdSize());
        }
    }

    @Test
    public void positionCodesPlaceTheBanner() {
        InmobiAdAgent agent = start();
        // The index is the position code passed to showBanner, 0 to 8; each row lists the rules
        // expected to be set, in any order.
        int[][] rules = {
            {RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP},
            {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP},
            {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP},
            {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL},
            {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM},
            {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM},
            {RelativeLayout.CENTER_IN_PARENT},
            {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL},
            {RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL}};
        for (int position = 0; position < rules.length; position++) {
            agent.showBanner(0, position);
            List<Integer> expected = new ArrayList<>();
            for (int verb : rules[position]) expected.add(verb);
            // Sorting makes the row's order irrelevant, since the verbs below are collected in
            // ascending order.
            expected.sort(null);
            List<Integer> set = new ArrayList<>();
            int[] given = params(agent).getRules();
            // getRules is indexed by verb and a nonzero entry means the rule is set; as the banner
            // is reused, the exact match also shows the previous position's rules were cleared.
            for (int verb = 0; verb < given.length; verb++) if (given[verb] != 0) set.add(verb);
            assertEquals("position " + position, expected, set);
        }
    }

    // show a banner at margins

    @Test
    @Config(qualifiers = "ldpi")
    public void showBannerAtPlacesByPixelMarginsWithTheSizeRounded() {
        InmobiAdAgent agent = start();
        // Arguments are adSize, top margin, left margin and the hidden flag; margins are taken in
        // pixels as given, while the size is in dp and scaled: at ldpi (0.75) adSize 1 is 320 dp,
        // giving 240 px wide.
        agent.showBannerAt(1, 40, 30, false);
        assertEquals(240, params(agent).width);
        assertEquals(38, params(agent).height); // 50 * 0.75 + 0.5
        assertEquals(40, params(agent).topMargin);
        assertEquals(30, params(agent).leftMargin);
        assertSame(activity.findViewById(android.R.id.content), agent.bannerContainer.getParent());
        idle();
        assertEquals(List.of("a", "k"), events());

        // Same margins, now hidden: they stay in place, the banner goes GONE, and only "a"
        // arrives.
        agent.showBannerAt(0, 40, 30, true);
        assertEquals(30, params(agent).leftMargin);
        assertEquals(View.GONE, agent.bannerView.getVisibility());
        idle();
        assertEquals(List.of("a"), events());
    }

    // pause and resume

    @Test
    public void pauseAndResumeSendHiddenAndShownOnce() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        // Paused before the first ad arrives: the banner is expected to stay VISIBLE.
        agent.pauseBanner();
        assertEquals(View.VISIBLE, agent.bannerView.getVisibility());
        idle();
        // Discards the "a" and "k" of the delivery, so only pause and resume events remain.
        events();

        // Two pauses then two resumes give one "l" and one "k": a repeated call on a banner
        // already hidden or shown sends nothing.
        agent.pauseBanner();
        agent.pauseBanner();
        assertEquals(View.GONE, agent.bannerView.getVisibility());
        agent.resumeBanner();
        agent.resumeBanner();
        assertEquals(View.VISIBLE, agent.bannerView.getVisibility());
        assertEquals(List.of("l", "k"), events());
    }

    // refresh

    @Test
    public void refreshAfterTheFirstAdSendsReceivedOnly() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        agent.refreshBanner(); // before the first ad: nothing
        idle();
        assertEquals(List.of("a", "k"), events());

        // Once an ad has arrived, a refresh brings a new one, sent as "a" with no "k" because the
        // banner is already shown.
        agent.refreshBanner();
        idle();
        assertEquals(List.of("a"), events());
    }

    // stop

    @Test
    public void stopHidesEmptiesAndQuietsTheBannerUntilTheNextShow() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        idle();
        events();
        agent.stopBanner();
        assertEquals(View.GONE, agent.bannerView.getVisibility());
        assertEquals(View.GONE, agent.bannerContainer.getVisibility());
        assertEquals(0, agent.bannerContainer.getChildCount());
        // None of these may send anything; the "l" below is stopBanner's own.
        agent.pauseBanner();
        agent.resumeBanner();
        agent.refreshBanner();
        idle();
        assertEquals(List.of("l"), events());

        agent.showBanner(0, 0);
        agent.stopBanner(); // loading stops before the ad arrives
        idle();
        // Only "l": the ad posted by the show was cancelled, so no "a" or "k" follows.
        assertEquals(List.of("l"), events());
    }

    // destroy

    @Test
    public void destroyStopsLoadingAndEmptiesTheContainerSilently() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        idle();
        events();
        // The refresh leaves an ad pending; destroy must cancel it and, unlike stop, send no "l".
        agent.refreshBanner();
        agent.destroyBanner();
        idle();
        assertEquals(View.GONE, agent.bannerContainer.getVisibility());
        assertEquals(0, agent.bannerContainer.getChildCount());
        assertEquals(List.of(), events());
    }

    // refresh interval

    @Test
    public void refreshIntervalIsMappedAndHandedOnAtTheNextShow() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        // Until an interval is set, the banner keeps the view's own default.
        assertEquals(new IMAdView(activity, 15, "app-id").getRefreshInterval(), agent.bannerView.getRefreshInterval());
        // 30 is kept, 0 becomes 60 and a negative becomes -1; each assertNotEquals compares with
        // what the previous row left, so a row must not expect the value before it.
        int[][] mapping = {{30, 30}, {0, 60}, {-5, -1}};
        for (int[] row : mapping) {
            agent.setRefreshInterval(row[0]);
            // Setting the interval leaves the current view alone; it is applied on the next
            // showBanner.
            assertNotEquals(row[1], agent.bannerView.getRefreshInterval());
            agent.showBanner(0, 0);
            assertEquals(row[1], agent.bannerView.getRefreshInterval());
        }
    }

    // interstitial shown on load

    @Test
    public void loadInterstitialShowsItWhenReady() {
        InmobiAdAgent agent = start();
        agent.loadInterstitial();
        IMAdInterstitial interstitial = agent.interstitial;
        // The interstitial gets its own listener object, unlike the banner, whose listener is the
        // agent.
        assertTrue(interstitial.getIMAdInterstitialListener() instanceof InterstitialAdListener);
        idle();
        // One idle ran the load and then the show it triggered, hence ACTIVE and "f" then "h".
        assertEquals(IMAdInterstitial.State.ACTIVE, interstitial.getState());
        assertEquals(List.of("f", "h"), events());

        // A load while the interstitial is in use keeps the same object rather than building a new
        // one.
        agent.loadInterstitial();
        assertSame(interstitial, agent.interstitial);
    }

    // interstitial held

    @Test
    public void heldInterstitialWaitsForShowAndIsShownOnce() {
        InmobiAdAgent agent = start();
        agent.loadInterstitial(true);
        idle();
        // The flag holds the ad after loading: it stops at READY and only "f" is sent until
        // showInterstitial.
        assertEquals(IMAdInterstitial.State.READY, agent.interstitial.getState());
        assertEquals(List.of("f"), events());
        agent.showInterstitial();
        idle();
        assertEquals(List.of("h"), events());
    }

    @Test
    public void showInterstitialBeforeTheLoadShowsItOnLoad() {
        InmobiAdAgent agent = start();
        agent.loadInterstitial(true);
        // Called while the load is still pending; the request is kept and the ad shown once it
        // loads.
        agent.showInterstitial();
        idle();
        assertEquals(List.of("f", "h"), events());
    }

    @Test
    public void showInterstitialFromUnitysThreadBeforeTheLoadRunsShowsItOnLoad() throws InterruptedException {
        InmobiAdAgent agent = start();
        // Two rounds, so the second also covers reusing the interstitial after the first was
        // shown.
        for (int load = 0; load < 2; load++) {
            // Calls come from a thread other than main, as from Unity's script thread; join makes
            // sure both returned before the main looper runs.
            Thread unity = new Thread(() -> {
                agent.loadInterstitial(true);
                agent.showInterstitial();
            });
            unity.start();
            unity.join();
            idle();
            assertEquals(List.of("f", "h"), events());
        }
    }

    // banner SDK callbacks

    @Test
    public void bannerCallbacksSendTheirEvents() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        IMAdListener listener = agent.bannerView.getIMAdListener();
        listener.onShowAdScreen(agent.bannerView);
        listener.onDismissAdScreen(agent.bannerView);
        listener.onLeaveApplication(agent.bannerView);
        // Each banner callback sends its letter at once, with no idle needed.
        assertEquals(List.of("c", "d", "e"), events());
    }

    @Test
    public void failureBeforeTheFirstAdResetsTheContainerAndALaterAdShowsTheBanner() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        IMAdView view = agent.bannerView;
        view.getIMAdListener().onAdRequestFailed(view, IMAdRequest.ErrorCode.NO_FILL);
        // A failure before any ad sends "b" with the error name, hides and empties the container,
        // but keeps the view for a later ad.
        assertEquals(List.of("b NO_FILL"), events());
        assertEquals(View.GONE, agent.bannerContainer.getVisibility());
        assertEquals(0, agent.bannerContainer.getChildCount());
        assertSame(view, agent.bannerView);
        view.getIMAdListener().onAdRequestCompleted(view);
        // A late success still shows the banner: "a" then "k".
        assertEquals(List.of("a", "k"), events());

        // After the first ad, a hidden show keeps the banner GONE through a failure and an ad, so
        // the ad sends "a" without "k".
        agent.showBanner(0, 0, true);
        view.getIMAdListener().onAdRequestFailed(view, IMAdRequest.ErrorCode.NO_FILL);
        view.getIMAdListener().onAdRequestCompleted(view);
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(List.of("b NO_FILL", "a"), events());
    }

    @Test
    public void failureAfterTheFirstAdKeepsTheBanner() {
        InmobiAdAgent agent = start();
        agent.showBanner(0, 0);
        idle();
        events();
        // After the first ad a failure is only reported: the container stays visible and the
        // banner stays in it.
        agent.bannerView.getIMAdListener().onAdRequestFailed(agent.bannerView, IMAdRequest.ErrorCode.NO_FILL);
        assertEquals(List.of("b NO_FILL"), events());
        assertEquals(View.VISIBLE, agent.bannerContainer.getVisibility());
        assertSame(agent.bannerContainer, agent.bannerView.getParent());
    }

    // interstitial SDK callbacks

    @Test
    public void interstitialCallbacksSendTheirEvents() {
        InmobiAdAgent agent = start();
        agent.loadInterstitial(true);
        IMAdInterstitialListener listener = agent.interstitial.getIMAdInterstitialListener();
        listener.onAdRequestFailed(agent.interstitial, IMAdRequest.ErrorCode.NO_FILL);
        // Each callback sends its letter at once; onShowAdScreen gives "h" even though show() was
        // never called.
        listener.onShowAdScreen(agent.interstitial);
        listener.onDismissAdScreen(agent.interstitial);
        listener.onLeaveApplication(agent.interstitial);
        assertEquals(List.of("g NO_FILL", "h", "i", "j"), events());
    }
}
