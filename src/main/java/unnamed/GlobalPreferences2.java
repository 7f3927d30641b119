/*
 * A single shared wrapper around the private SharedPreferences file "preferences_global_key" for
 * reading and writing strings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalPreferences2 {
    private SharedPreferences preferences;
    private static GlobalPreferences2 instance;

    private GlobalPreferences2(Context app) {
        if (preferences == null) {
            preferences = app.getSharedPreferences("preferences_global_key", Context.MODE_PRIVATE);
        }
    }

    /**
     * The Context from the first call opens the file. Later calls get the same instance and ignore
     * their argument.
     */
    public static GlobalPreferences2 getInstance(Context app) {
        if (instance == null) {
            instance = new GlobalPreferences2(app);
        }

        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply writes to disk in the background. A getString right after this still sees the new
        // value.
        editor.apply();
    }

    public String getString(String key) {
        // A missing key yields "".
        return preferences.getString(key, "");
    }
}
