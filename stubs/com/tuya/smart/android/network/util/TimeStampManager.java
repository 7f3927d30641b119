// Stand-in for the cloud SDK's TimeStampManager: the time stamp (seconds) put on messages to devices (the real SDK is not served).
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** Seconds since the epoch; the cloud stand-in runs on this machine's clock. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
