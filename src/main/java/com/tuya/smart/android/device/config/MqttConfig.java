/*
 * Holds fixed MQTT connection settings, topic suffixes and protocol version numbers as constants.
 * DevModel compares a gateway's pv against PV and PV_2_2 to decide whether a command goes over
 * MQTT, over HTTP, or through the 2.2 path.
 */
package com.tuya.smart.android.device.config;

public class MqttConfig {
    public static final int port = 1883;
    public static final boolean ssl = false;
    public static final String ssl_key = "";
    public static final String ssl_password = "";
    public static final int retryPeroid = 3000;
    public static final int retryPeroid_network = 30000;
    public static final int qos = 1;
    public static final boolean retained = false;
    public static final boolean cleanSession = true;
    public static final int timeout = 15;
    public static final int keepalive = 60;
    public static final String willTopic = "tuya/smart/will";
    public static final float PV = 2.0f;
    public static final float PV_2_1 = 2.1f;
    public static final float PV_2_2 = 2.2f;
    /**
     * LAST_PV is bound to PV_2_2, the highest of the three version constants declared here.
     */
    public static final float LAST_PV = PV_2_2;

    public static final String downTopicSuffix = "smart/mb/out/";
    public static final String upTopicSuffix = "smart/mb/in/";
}
