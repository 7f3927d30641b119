// Stand-in for the cloud SDK's TuyaUtil: protocol and firmware version checks, dates, screen units and intents (the real SDK is not served).
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TuyaUtil {

    /** The version as a number, or NaN when it is missing or no number. */
    private static float parse(String version) {
        if (TextUtils.isEmpty(version)) {
            return Float.NaN;
        }
        try {
            return Float.parseFloat(version.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    /** True when the version is at least the given one. */
    private static boolean atLeast(String version, float required) {
        float v = parse(version);
        return !Float.isNaN(v) && v >= required - 0.0001f;
    }

    /** True when the version is known and newer than the latest one given. */
    private static boolean newerThan(String version, float latest) {
        float v = parse(version);
        return !Float.isNaN(v) && v > latest + 0.0001f;
    }

    /** True when the protocol version pv is at least the given one. */
    public static boolean checkPvVersion(String pv, float required) {
        return atLeast(pv, required);
    }

    /** True when the protocol version pv is newer than the latest one the app knows, so the app must be updated. */
    public static boolean checkPvLastVersion(String pv, float latest) {
        return newerThan(pv, latest);
    }

    /** True when the LAN gateway version is at least the given one. */
    public static boolean checkHgwVersion(String version, float required) {
        return atLeast(version, required);
    }

    /** True when the LAN gateway version is newer than the latest one the app knows, so the app must be updated. */
    public static boolean checkHgwLastVersion(String version, float latest) {
        return newerThan(version, latest);
    }

    /** True when the firmware base version bv is at least the given one. */
    public static boolean checkBvVersion(String bv, float required) {
        return atLeast(bv, required);
    }

    public static long absoluteValue(long value) {
        return Math.abs(value);
    }

    /** The time (ms since the epoch) in the pattern, or null for a bad pattern. */
    public static String formatDate(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        return TyCommonUtil.dip2px(context, dpValue);
    }

    public static boolean isZh(Context context) {
        return TyCommonUtil.isZh(context);
    }

    /** A location is known when both coordinates are set and not both zero. */
    public static boolean hasLatOrLon(String lat, String lon) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return false;
        }
        return parse(lat) != 0f || parse(lon) != 0f;
    }

    /**
     * The implicit service intent made explicit: the installed service of this app that answers
     * it and has the given class name. Null when there is none.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent, String className) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (services == null) {
            return null;
        }
        for (ResolveInfo info : services) {
            if (info.serviceInfo != null && className.equals(info.serviceInfo.name)
                    && context.getPackageName().equals(info.serviceInfo.packageName)) {
                Intent explicit = new Intent(implicitIntent);
                explicit.setClassName(info.serviceInfo.packageName, className);
                return explicit;
            }
        }
        return null;
    }
}
