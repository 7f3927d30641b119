package com.tuya.gcmpushsdk;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import unnamed.UriUtils;

public class IdListenerService extends InstanceIDListenerService {
    public static final String TAG = "IdListenerService";

    /**
     * Called when the InstanceID token is updated; starts the registration
     * service to fetch the new token.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated token
        Intent intent = new Intent(this, RegisterationIntentService.class);
        intent.putExtra("senderId", UriUtils.getMetaData("SENDER_ID", this));
        startService(intent);
    }
}
