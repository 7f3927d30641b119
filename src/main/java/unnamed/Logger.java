/*
 * A thin gate over android.util.Log. Every level drops the call when the tag or message is null,
 * and logs only while one shared static flag is on. The flag starts true and can be changed at
 * runtime.
 */
package unnamed;

import android.util.Log;

public final class Logger {

    /**
     * Shared by every caller in the process, so setEnabled(false) silences all five levels at
     * once.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean open) {
        Logger.enabled = open;
    }

    static public void debug(String TAG, String msg) {
        // Null input is dropped silently even while logging is enabled.
        if (TAG == null || msg == null) {
            return;
        }
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    static public void error(String TAG, String msg) {
        if (TAG == null || msg == null) {
            return;
        }
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    static public void info(String TAG, String msg) {
        if (TAG == null || msg == null) {
            return;
        }
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    static public void verbose(String TAG, String msg) {
        if (TAG == null || msg == null) {
            return;
        }
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    static public void warn(String TAG, String msg) {
        if (TAG == null || msg == null) {
            return;
        }
        if (enabled) {
            Log.w(TAG, msg);
        }
    }
}
