// Stand-in for the cloud SDK's key-value storage: one SharedPreferences file of the application (the real SDK is not served).
package com.tuya.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class StorageHelper {
    private static final String FILE = "tuya_sdk_storage";

    private static SharedPreferences preferences() {
        return TuyaSmartSdk.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getIntValue(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void setIntValue(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String getStringValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    /** A null value removes the key. */
    public static void setStringValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
