// Stand-in for the cloud SDK's MqttStatusEvent: subscriber of the MQTT link state on the SDK's event bus (the real SDK is not served).
package com.tuya.smart.android.base.event;

public interface MqttStatusEvent {
    void onEvent(MqttStatusEventModel mqttStatusEventModel);
}
