/*
 * Background worker that reads a sender id from the starting intent and asks InstanceID for a GCM
 * token under that sender. It stores the token through GcmTokenStore and then notifies GcmManager.
 * Any exception during the fetch or the save is logged and ends the run without notifying.
 */
package com.tuya.gcmpushsdk;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import unnamed.GcmManager;
import unnamed.GcmTokenStore;

public class RegisterationIntentService extends IntentService {
    public static final String TAG = "RegisterationIntentService";
    protected String token = "";
    String senderId = "";

    public RegisterationIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        senderId = intent.getStringExtra("senderId");

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken(senderId,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            GcmTokenStore.init(this);
            GcmTokenStore.saveToken(token);
        } catch (Exception e) {
            Log.e(TAG, "Token registration failed", e);
            return;
        }

        // This runs only when the token was fetched and saved.
        GcmManager.getInstance().onTokenReceived(token);

    }
}
