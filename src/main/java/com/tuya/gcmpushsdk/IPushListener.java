/*
 * Callback interface that hands a received PushMessage to its listener.
 */
package com.tuya.gcmpushsdk;

import unnamed.PushMessage;

public interface IPushListener {
    void onPushReceived(PushMessage pushMessage);
}
