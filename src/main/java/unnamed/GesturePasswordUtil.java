/*
 * Keeps the gesture-password state in user preferences and opens the gesture screen in its verify,
 * setup or modify mode. encodePassword turns a digit sequence into an MD5 Base64 signature that
 * savePassword can store, and clearPassword wipes it along with both gesture flags. A failure
 * count, a lock flag and a last-failure timestamp are shared by getLockDuration, recordFailedTry
 * and resetTryTime to lock after repeated failures within an hour.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;

public class GesturePasswordUtil {
    public static boolean enabled = false;
    private static final String MODE_TYPE = "mode_type";
    private final static String TAG = "GesturePasswordUtil";
    public static final String MODE_VERIFY = "1";    //进入识别页面
    public final static String MODE_SETUP = "2";     //进入设置页面
    public final static String MODE_MODIFY = "3";    //进入设置页面修改密码，这里需要进行原有密码识别

    /**
     * Nine words, one per grid digit '1' to '9', indexed by the digit minus '1'.
     */
    private static String[] PASSWORD_WORDS = new String[]{
            "progress", "upload", "notification", "photo",
            "video", "task", "beautiful", "conclusion", "evaluate"
    };

    //手势密码签名加密
    public static String encodePassword(String password) {
        String result = "";
        int len = password.length();
//簡單的混淆加密算法
        if (len <= 0) {
            return result;
        }
        // Each digit picks a word, and the words are joined with "++" before hashing, so "123"
        // hashes "progress++upload++notification"; any character outside '1' to '9' falls outside
        // the table and throws.
        result = PASSWORD_WORDS[password.charAt(0) - '1'];
        for (int i = 1; i < len; i++) {
            result += "++" + PASSWORD_WORDS[password.charAt(i) - '1'];
        }
        result = MD5Util.md5AsBase64(result);
        return result;
    }

    public static void clearPassword() {
        UserPreferences.putBoolean("setting_gesture_password", false);
        UserPreferences.putBoolean("setting_set_gesture_password", false);
        UserPreferences.putString("gesture_password", "");
    }

    public static void savePassword(String password) {
        UserPreferences.putString("gesture_password", password);
        UserPreferences.putBoolean("setting_set_gesture_password", true);
    }

    /**
     * 验证手势密码页
     */
    public static void startVerifyActivity(Context context, int requestCode) {
        if (context == null) {
            return;
        }
        Intent mIntent = new Intent(context, GesturePasswordActivity.class);
        mIntent.putExtra(MODE_TYPE, MODE_VERIFY);
        // The context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException.
        ActivityNavigator.startActivityForResult((Activity) context, mIntent, requestCode, 0, false);
    }

    /**
     * 设置页面
     */
    public static void startSetupActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(activity, GesturePasswordActivity.class);
        mIntent.putExtra(MODE_TYPE, MODE_SETUP);
        ActivityNavigator.navigate(activity, mIntent, 0, true);
    }

    /******************修改手势密码*************************/
    public static void startModifyActivity(Activity context) {
        if (context == null) {
            return;
        }
        Intent mIntent = new Intent(context, GesturePasswordActivity.class);
        mIntent.putExtra(MODE_TYPE, MODE_MODIFY);
        ActivityNavigator.navigate(context, mIntent, 0, false);
    }

    /**
     * 手势密码否已经设置，是否可用
     */
    public static boolean isGestureSet() {
        return UserPreferences.getBooleanOrDefault("setting_set_gesture_password", false);
    }

    public static boolean isGestureEnabled() {
        return UserPreferences.getBoolean("setting_gesture_password");
    }

    public static boolean isGestureDisabled() {
        return false;
    }

    public static long getLockDuration() {
        // Returns the milliseconds elapsed since the stored failure timestamp, or 0 when none has
        // been stored.
        long p = UserPreferences.getLong("gesture_password_try_more");
        if (p != 0) { // 之前已经记录了失败的时间，判断是否还需要锁定
            long t = System.currentTimeMillis();
            return t - p;
        }
        return 0;
    }

    /**
     * 解锁
     */
    public static void resetTryTime() {
        // Stamps the current time rather than zero, so later elapsed times count from this reset.
        UserPreferences.putLong("gesture_password_try_more", System.currentTimeMillis());
        UserPreferences.putBoolean("gesture_password_try_more_lock", false);
        UserPreferences.putInt("gesture_password_try_more_lock_time", 0);
    }

    public static void recordFailedTry() {
        int time = UserPreferences.getInt("gesture_password_try_more_lock_time");
        L.d(TAG, "checkFailed" + time);
        // Counting continues while no failure has been counted yet or the last stamped one was at
        // most an hour ago. The count climbs from 0 to 4 over four failures, and the fifth sets
        // the lock flag. After more than an hour the state resets to a count of 0 instead of
        // counting this failure.
        if (time <= 0 || getLockDuration() <= 3600000L) {
            UserPreferences.putLong("gesture_password_try_more", System.currentTimeMillis());
            if (time >= 4)
                UserPreferences.putBoolean("gesture_password_try_more_lock", true);
            else
                UserPreferences.putInt("gesture_password_try_more_lock_time", time + 1);
        } else // 置为初始值
            resetTryTime();
    }

    public static void resetTryLock() {
        resetTryTime();
    }

}
