package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * Small key-value settings of the device side (tips shown, log index, caches), kept in the app's
 * shared preferences. A missing key reads as false, 0 or null.
 */
public class PreferencesUtil {
    private static final String NAME = "device_preferences";

    private static SharedPreferences preferences() {
        return TuyaSmartSdk.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void set(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
