// Stand-in for Google Play services' GoogleCloudMessaging (push is not rebuilt): the handle and the token scope.
package com.google.android.gms.gcm;

import android.content.Context;

public class GoogleCloudMessaging {
    /** The scope of a token that lets a sender push to this app. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}
