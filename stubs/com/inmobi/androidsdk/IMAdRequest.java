/*
 * Stand-in for the InMobi SDK's ad request; not the SDK's code. Keeps the test mode flag.
 */
package com.inmobi.androidsdk;

public class IMAdRequest {

    public enum ErrorCode { NO_FILL }

    private boolean testMode;

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }
}
