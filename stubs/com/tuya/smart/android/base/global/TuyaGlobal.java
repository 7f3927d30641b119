// Stand-in for the cloud SDK's TuyaGlobal: the language, system and phone model the SDK reports (the real SDK is not served).
package com.tuya.smart.android.base.global;

import android.os.Build;

import java.util.Locale;

public class TuyaGlobal {
    private static final TuyaGlobal INSTANCE = new TuyaGlobal();

    public static TuyaGlobal getInstance() {
        return INSTANCE;
    }

    public String getLang() {
        return Locale.getDefault().getLanguage();
    }

    /** The Android release, e.g. "14". */
    public String getOsSystem() {
        return Build.VERSION.RELEASE;
    }

    /** The phone model. */
    public String getPlatForm() {
        return Build.MODEL;
    }
}
