/*
 * Static shortcut that asks the shared local connection manager to reconnect.
 */
package com.tuya.smart.android.device.model;

import com.tuya.smart.common.LocalConnectionManager;

public class MqttManager {
    public static void reConnectMqtt() {
        LocalConnectionManager.getInstance().reconnect();
    }
}
