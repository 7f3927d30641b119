// Stand-in for the cloud SDK's MQTT arrival event (the real SDK is not served): a message on a topic.
package com.tuya.smart.android.device.event;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttArrivedEventModel {
    private final String topic;
    private final MqttMessage message;

    public MqttArrivedEventModel(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
