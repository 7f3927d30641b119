// Stand-in for the cloud SDK's SafeAsyncTask: its results are handed to the main thread through a handler made at start (the real SDK is not served).
package com.tuya.smart.android.common.task;

import android.os.Handler;
import android.os.Looper;

public class SafeAsyncTask {
    private static Handler mainHandler;

    /** Makes the main-thread handler; the application calls this once when it starts. */
    public static void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
