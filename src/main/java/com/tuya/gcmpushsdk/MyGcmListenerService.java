/*
 * Receives GCM downstream messages. Each message's sender and data bundle are wrapped in a
 * PushMessage, which is passed to the GcmManager singleton before the data is logged.
 */
package com.tuya.gcmpushsdk;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import unnamed.GcmManager;
import unnamed.PushMessage;

public class MyGcmListenerService extends GcmListenerService {
    public static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        PushMessage push = new PushMessage(from, data);
        GcmManager.getInstance().dispatchPush(push);
        Log.d(TAG, "message received" + data.toString());
    }
}
