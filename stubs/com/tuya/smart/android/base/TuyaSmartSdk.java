// Stand-in for the cloud SDK's base: the application context and the one event bus the SDK and the app share (the real SDK is not served).
package com.tuya.smart.android.base;

import android.content.Context;

import de.greenrobot.event.EventBus;

public class TuyaSmartSdk {
    private static Context context;

    /** Keeps the application context; TuyaSdk.init calls it. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
