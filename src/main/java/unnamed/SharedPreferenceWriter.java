/*
 * Writes string values into a private SharedPreferences file. One Editor is created at
 * construction and reused, and each putString commits synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceWriter {
    private SharedPreferences.Editor editor;

    private SharedPreferences prefs;

    /**
     * Private, so every instance is created with a context and a store name.
     */
    private SharedPreferenceWriter() {

    }

    public SharedPreferenceWriter(Context context, String storeName) {
        prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }
}
