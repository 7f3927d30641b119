/*
 * Reads and writes typed values in a SharedPreferences file chosen on each call from the current
 * user. The file name is "preferences_global_key" plus the user's uid, or the bare name when no
 * user is set, which is the same file GlobalPreferences uses. Because the file is resolved every
 * time, values written before and after login go to different files, so a write and a later read
 * only match under the same user. Getters default to "", false, 0 and 0L unless a default is
 * passed, and setters use apply().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.syteno.stencil.app.StencilApp;

public class UserPreferences {

    public static SharedPreferences getUserPreferences() {
        User user = TuyaSmartUserManager.getInstance().getUser();
        // A uid of "u1" gives "preferences_global_keyu1"; the name is rebuilt on every call rather
        // than cached.
        String GLOBAL_USER_KEY = "preferences_global_key" + (user != null ? user.getUid() : "");
        return StencilApp.getInstance().getSharedPreferences(GLOBAL_USER_KEY, Context.MODE_PRIVATE);
    }


    public static String getString(String key) {
        return getUserPreferences().getString(key, "");
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        // The given default is returned only when the key is absent; a stored value of another
        // type makes the platform getter throw ClassCastException.
        return getUserPreferences().getString(key, defaultValue);
    }


    public static Boolean getBoolean(String key) {
        return getUserPreferences().getBoolean(key, false);
    }

    public static Boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return getUserPreferences().getBoolean(key, defaultValue);
    }


    public static int getInt(String key) {
        return getUserPreferences().getInt(key, 0);
    }

    public static int getIntOrDefault(String key, int defaultValue) {
        return getUserPreferences().getInt(key, defaultValue);
    }


    public static long getLong(String key) {
        return getUserPreferences().getLong(key, 0L);
    }

    public static void putString(String key, String b) {
        // Each setter opens its own editor, so several setters called in a row are applied one at
        // a time rather than batched.
        SharedPreferences.Editor editor = getUserPreferences().edit();
        editor.putString(key, b);
        editor.apply();
    }

    public static void putBoolean(String key, boolean b) {
        SharedPreferences.Editor editor = getUserPreferences().edit();
        editor.putBoolean(key, b);
        editor.apply();
    }

    public static void putInt(String key, int i) {
        SharedPreferences.Editor editor = getUserPreferences().edit();
        editor.putInt(key, i);
        editor.apply();
    }

    public static void putLong(String key, long i) {
        SharedPreferences.Editor editor = getUserPreferences().edit();
        editor.putLong(key, i);
        editor.apply();
    }

}
