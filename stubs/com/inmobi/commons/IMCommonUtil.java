/*
 * Stand-in for the InMobi SDK's common utilities; not the SDK's code. It has no log of its own, so
 * the level is only taken.
 */
package com.inmobi.commons;

public class IMCommonUtil {

    public enum LOG_LEVEL { DEBUG }

    /**
     * Empty here; the SDK sets its own log level.
     */
    public static void setLogLevel(LOG_LEVEL level) {
    }
}
