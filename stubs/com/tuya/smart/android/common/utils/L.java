// Stand-in for the cloud SDK's log helper: android.util.Log behind a switch; local log lines also go to the SDK's event bus
// and, as LogBean records, to the log file that the SDK's start uploads; server log lines go to the cloud (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.LogEventModel;
import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.log.LogBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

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

    /** Logs the line, hands it to the live log screen through the SDK's event bus and keeps it in the log file. */
    public static void logInLocal(String tag, String msg) {
        show(tag, msg);
        Context context = TuyaSmartSdk.getContext();
        if (context != null) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile(context), true), StandardCharsets.UTF_8)) {
                writer.write(LogBean.toLog(tag + ": " + msg, LogBean.TYPE_INFO) + "\n");
            } catch (IOException e) {
                e("L", "log file", e);
            }
        }
    }

    private static void show(String tag, String msg) {
        i(tag, msg);
        TuyaSmartSdk.getEventBus().post(new LogEventModel(tag + ": " + msg));
    }

    /** The file the local log lines are kept in until they are uploaded. */
    public static File logFile(Context context) {
        return new File(context.getFilesDir(), "sdk_log.txt");
    }

    public static void logInLocal(String msg) {
        logInLocal("Tuya", msg);
    }

    /** Like logInLocal, and also sends the line to the cloud's log. */
    public static void logToServer(String tag, String msg) {
        show(tag, msg);
        new CommonBusiness().updateLog(tag + ": " + msg, null);
    }
}
