/*
 * Reads the package manager of Unity's current activity to confirm that the app's manifest
 * requests a permission or declares an activity, and logs an error under one tag when it does not.
 * Each check returns its result and logs for itself, so a caller only branches on the boolean.
 * UnityPlayer.currentActivity must be set before either check runs.
 */
package com.evvivan.u3d.plugins.inmobi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

/**
 * Checks that the app of the current Unity activity declares what the InMobi SDK needs, and logs
 * the plug-in's errors.
 */
final class RequirementCheck {

    /**
     * Tag of every plug-in error; the tests read errors back under this same tag.
     */
    final private static String tag = "InmobiAdAgent";

    /*
     * True if the app's manifest requests the permission; otherwise logs an error naming it.
     */
    static boolean checkPermission(String permission, boolean required, String consequence) {
        Activity activity = UnityPlayer.currentActivity;
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none, hence the null test;
            // the match is on the exact name, such as android.permission.INTERNET.
            if (requested != null && Arrays.asList(requested).contains(permission)) return true;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package: not reached
        }
        logError("Error: Missing permission " + permission + " in AndroidManifest.xml, " + consequence + ".");
        return false;
    }

    /*
     * True if the app's manifest declares the activity; otherwise logs an error naming it.
     */
    static boolean checkActivity(String activityName, boolean required, String consequence) {
        Activity activity = UnityPlayer.currentActivity;
        try {
            // Flags 0 because only whether the activity exists matters; an undeclared activity
            // makes this throw.
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, activityName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            logError("Error: Missing activity " + activityName + " in AndroidManifest.xml, " + consequence + ".");
            return false;
        }
    }

    static void logError(String message) {
        Log.e(tag, message);
    }
}
