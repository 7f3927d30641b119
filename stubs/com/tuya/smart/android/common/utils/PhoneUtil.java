// Stand-in for the cloud SDK's PhoneUtil: identifiers of this phone (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;

import java.util.UUID;

public class PhoneUtil {
    private static final String DEVICE_ID_KEY = "TY_DEVICE_ID";

    /** The Android id, or else an id made once and kept in the SDK's storage. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = StorageHelper.getStringValue(DEVICE_ID_KEY, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            StorageHelper.setStringValue(DEVICE_ID_KEY, id);
        }
        return id;
    }

    /** The IMEI, or "" when there is none or the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The IMSI, or "" when there is none or the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
