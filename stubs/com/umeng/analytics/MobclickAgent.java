// Stand-in for the Umeng analytics SDK (analytics are not rebuilt): what the app reports goes to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every call here only writes a debug line to the log under the tag MobclickAgent, unlike Umeng's
 * agent, which records sessions, pages, events and errors and sends them to its analytics service.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static void report(String what) {
        Log.d(TAG, what);
    }

    public static void onResume(Context context) {
        report("resume " + context);
    }

    public static void onPause(Context context) {
        report("pause " + context);
    }

    public static void onPageStart(String page) {
        report("page start " + page);
    }

    public static void onPageEnd(String page) {
        report("page end " + page);
    }

    public static void onKillProcess(Context context) {
        report("kill process");
    }

    public static void onEvent(Context context, String event) {
        report("event " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        report("event " + event + " " + params);
    }

    public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
        report("event " + event + " " + params + " = " + value);
    }

    public static void reportError(Context context, Throwable error) {
        report("error " + error);
    }

    public static void reportError(Context context, String error) {
        report("error " + error);
    }

    public static void openActivityDurationTrack(boolean track) {
        report("activity duration track " + track);
    }

    public static void setSessionContinueMillis(long millis) {
        report("session continues " + millis);
    }

    public static void enableEncrypt(boolean encrypt) {
        report("encrypt " + encrypt);
    }

    public static void setDebugMode(boolean debug) {
        report("debug " + debug);
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        report("catch uncaught exceptions " + catchExceptions);
    }
}
