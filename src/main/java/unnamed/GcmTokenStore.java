/*
 * Static helper that saves the push token under one key in the GcmPreference store; init must run
 * before saveToken.
 */
package unnamed;

import android.content.Context;

public class GcmTokenStore {
    private static SharedPreferenceWriter store;

    private static String TOKEN_KEY = "PREFS_TOKEN";

    public static void init(Context context) {
        store = new SharedPreferenceWriter(context, "GcmPreference");
    }

    public static void saveToken(String token) {
        store.putString(TOKEN_KEY, token);
    }
}
