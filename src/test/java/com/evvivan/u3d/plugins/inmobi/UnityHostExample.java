/*
 * Runs one session under Robolectric the way Unity would drive it: set the current activity,
 * configure the agent, show a banner, pause and resume it, then load a held interstitial and show
 * it. ShadowLog.stream sends every log line, the messages to Unity included, to standard output,
 * and each idle() lets posted ad deliveries run before the next call.
 */
package com.evvivan.u3d.plugins.inmobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: the player sets the current activity, the game's script calls the agent, and
 * the messages Unity is sent are printed. No test; run it with mvn -q test -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        InmobiAdAgent agent = InmobiAdAgent.getInstance();
        agent.setAppId("example-app-id");
        agent.setTestMode(true);
        // Position 3 places the banner at the bottom, centred horizontally.
        agent.showBanner(0, 3);
        shadowOf(Looper.getMainLooper()).idle();
        agent.pauseBanner();
        agent.resumeBanner();
        agent.loadInterstitial(true);
        shadowOf(Looper.getMainLooper()).idle();
        agent.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
