/*
 * Coordinates sign-out and shutdown. logoutUser cancels downloads, unregisters push, clears
 * caches, removes the stored user and resets device-wide flags. logoutAndShowLogin wraps that with
 * tracking, an optional expiry toast and a jump to the login screen. The exit methods finish every
 * tracked activity, and one also kills the process after a delay; updateLatLong runs the
 * post-login bind and passes the last stored location to the SDK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.location.LocationBean;

import java.util.Timer;
import java.util.TimerTask;

public class LogoutHelper {

    public static void updateLatLong() {
        new AppActionBusiness().afterLoginBind();

        LocationBean location = LocationStore.getInstance(AppInitializer.application).getLocation();
        // Coordinates are only set when a stored location exists, and they are passed to the SDK
        // as strings.
        if (location != null) {
            TuyaSdk.setLatAndLong(String.valueOf(location.getLat()), String.valueOf(location.getLon()));
        }
    }

    /**
     * 清理本地用户信息和相关缓存，注销推送token。
     */
    public static void logoutUser(Context context) {
        UiDownloadManager.getInstance().cancelAll();
        //注销token
        new AppActionBusiness().unRegisterPush();

        // The context's application must be a StencilApp for the cast that follows.
        DataCleaner.clearCache();

        ((StencilApp) context.getApplicationContext()).layoutFix();
        TuyaSmartUserManager.getInstance().removeUser();

        //添加设备的提示在登出后重置
        GlobalPreferences.putBoolean("add_device_has_tip", false);
        // the new-message dots are the logged-out user's; the next user's own stamp sets them again
        GlobalPreferences.putBoolean("message_has_new", false);
        // These flags live in GlobalPreferences, not in the per-user file, so without this reset
        // they would carry over to the next account.
        GlobalPreferences.putBoolean("home_center_tab_has_new", false);
    }

    public static void exitApp() {
        // 结束所有activity
        ActivityStack.finishAll();
    }

    /**
     * session 过期
     */
    public static void logoutOnSessionInvalid(Context context) {
        L.logInLocal("session is invalidate");
        EventTracker.trackEvent(context, "logout_with_session_invalidate");
        // Takes the same path as a manual logout but always shows the expired-session toast.
        logoutAndShowLogin(context, true);
    }

    public static void logoutAndShowLogin(Context context, boolean tip) {
        EventTracker.trackEvent(context, "logout");
        logoutUser(context);
        L.logInLocal("logout + tip" + tip);
        if (tip) {
            ToastUtil.showToast(context, R.string.login_session_expired);
        }
        Intent intent = new Intent(context, RouteManager.getInstance().getActivityClass("login_register"));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context. An Activity caller is instead finished, and then
        // ActivityNavigator.overrideTransition is called with 0.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            ((Activity) context).finish();
            ActivityNavigator.overrideTransition((Activity) context, 0);
        }
        // The login screen is started before exitApp finishes the tracked activities.
        context.startActivity(intent);
        exitApp();
    }

    public static void logoutWithCallback(ILogoutCallback listener) {
        // Delegates logout to the SDK; this method itself does none of logoutUser's local cleanup.
        TuyaSmartUserManager.getInstance().logout(listener);
    }

    public static void destroyDevice() {
        TuyaUser.getDeviceInstance().onDestroy();
        exitApp();
    }

    public static void exitAfterDelay(int time) {
        TuyaUser.getDeviceInstance().onDestroy();
        // time is in milliseconds. The timer fires once on its own thread and kills this process,
        // while exitApp runs right away, so the activities close first.
        Timer tExit = new Timer();
        tExit.schedule(new TimerTask() { // delay time(ms)
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, time);
        exitApp();
    }

}
