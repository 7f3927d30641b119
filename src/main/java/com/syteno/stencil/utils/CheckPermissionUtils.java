package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import unnamed.ToastUtil;

/**
 * Runtime permission checks. A check that finds the permission missing asks for it, and the
 * answer comes to the activity's onRequestPermissionsResult with the given request code.
 */
public class CheckPermissionUtils {
    /**
     * Request code with which the overlay permission screen is opened.
     */
    public static final int REQUEST_DRAW_OVERLAYS = 1234;

    private final Activity activity;

    public interface OnRequestDrawOverLaysListener {
        void onResult(boolean isGrant);
    }

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the permission is held. Otherwise it is requested, or, when the system wants an
     * explanation first and deniedTip is given, only deniedTip is shown; false is returned.
     */
    public static boolean checkSinglePermission(Activity activity, String permission, int requestCode, String deniedTip) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!TextUtils.isEmpty(deniedTip) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ToastUtil.showToast(activity, deniedTip);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return false;
    }

    public boolean checkSinglePermission(String permission, int requestCode) {
        return checkSinglePermission(activity, permission, requestCode, null);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every permission of a request was granted; an empty (cancelled) answer is false.
     */
    public boolean isAllGranted(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the app may draw over other apps; always true before Android 6.
     */
    public static boolean hasFloatWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Passes on, from onActivityResult, the answer of the overlay permission screen opened with
     * REQUEST_DRAW_OVERLAYS; other request codes are ignored.
     */
    public static void onDrawOverlaysResult(Activity activity, int requestCode, OnRequestDrawOverLaysListener listener) {
        if (requestCode == REQUEST_DRAW_OVERLAYS && listener != null) {
            listener.onResult(hasFloatWindowPermission(activity));
        }
    }
}
