// Stand-in for the cloud SDK's MqttStatusEventModel: whether the MQTT link is up (the real SDK is not served).
package com.tuya.smart.android.base.event;

public class MqttStatusEventModel {
    private final boolean available;

    public MqttStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
