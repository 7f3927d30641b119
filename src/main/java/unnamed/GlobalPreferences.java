/*
 * Wraps one app-wide SharedPreferences file, opened once when the class loads. Its getters default
 * to "" and false, and its setters use apply(), which updates memory at once and writes to disk in
 * the background. UserPreferences opens this same file name whenever no user is set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.app.StencilApp;

public class GlobalPreferences {

    /**
     * Set in the static initializer, so StencilApp.getInstance() must already return the
     * application before this class is first used.
     */
    public static SharedPreferences prefs = StencilApp.getInstance().getSharedPreferences("preferences_global_key", Context.MODE_PRIVATE);

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static Boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putString(String key, String b) {
        // Every string write logs both key and value at debug level.
        L.d("StencilApp", "key: " + key + " b: " + b);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, b);
        editor.apply();
    }

    public static void putBoolean(String key, boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, b);
        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }


}
