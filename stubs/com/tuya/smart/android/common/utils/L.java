// Stand-in for the cloud SDK's log helper: android.util.Log behind a switch; local log lines also go to the SDK's event bus, server log lines to the cloud (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.LogEventModel;
import com.tuya.smart.android.common.business.CommonBusiness;

public class L {
    private static boolean logEnabled = true;

    public static void setLogSwitcher(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean getLogStatus() {
        return logEnabled;
    }

    public static void d(String tag, String msg) {
        if (logEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logEnabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (logEnabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (logEnabled) Log.e(tag, String.valueOf(msg), t);
    }

    /** Logs the line and hands it to the live log screen through the SDK's event bus. */
    public static void logInLocal(String tag, String msg) {
        i(tag, msg);
        TuyaSmartSdk.getEventBus().post(new LogEventModel(tag + ": " + msg));
    }

    public static void logInLocal(String msg) {
        logInLocal("Tuya", msg);
    }

    /** Like logInLocal, and also sends the line to the cloud's log. */
    public static void logToServer(String tag, String msg) {
        logInLocal(tag, msg);
        new CommonBusiness().updateLog(tag + ": " + msg, null);
    }
}
