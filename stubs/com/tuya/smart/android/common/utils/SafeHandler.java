// Stand-in for the cloud SDK's SafeHandler: a Handler whose callback is dropped once its owner is destroyed (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    private Callback callback;

    public SafeHandler(Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    /** The owner is only named for the caller's reading; messages run on the main looper. */
    public SafeHandler(Object owner, Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback c = callback;
        if (c != null) {
            c.handleMessage(msg);
        }
    }

    public void destroy() {
        callback = null;
        removeCallbacksAndMessages(null);
    }
}
