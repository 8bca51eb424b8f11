/*
 * Stand-in for Unity's player, the host engine of the plug-in; not Unity's code. The host sets
 * currentActivity, and each message sent to a Unity object is logged under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Only logs, unlike Unity, which calls the named method on the named object.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + " " + method + " " + message);
    }
}
