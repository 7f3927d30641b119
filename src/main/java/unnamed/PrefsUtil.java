/*
 * Reads and writes single values in private SharedPreferences looked up by name from the
 * application context. Writes use apply, so they show in later reads at once and reach disk in the
 * background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.syteno.stencil.app.StencilApp;

/**
 * Values in the app's named preference stores; a missing long is 0, a missing string null.
 */
public class PrefsUtil {

    private static SharedPreferences store(String name) {
        // Android caches stores by name, so calling this for every access returns the same
        // instance.
        return StencilApp.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static long getLong(String name, String key) {
        return store(name).getLong(key, 0L);
    }

    public static void putLong(String name, String key, long value) {
        store(name).edit().putLong(key, value).apply();
    }

    public static String getString(String name, String key) {
        return store(name).getString(key, null);
    }

    public static void putString(String name, String key, String value) {
        store(name).edit().putString(key, value).apply();
    }
}
