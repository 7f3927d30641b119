package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaDevice;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The MQTT route, through the broker stand-in that the SDK's start serves at the app's MQTT address. */
public class MqttControlTest extends MessagingTestBase {

    /** A query (a null value) over MQTT brings the value the device holds, changed behind the app's back. */
    @Test
    public void aDpQueryOverMqttBringsTheDevicesCurrentValue() throws Exception {
        JSONObject device = addSwitch("lamp8", "2.2", true);
        assertEquals(false, cachedSwitch("lamp8"));
        device.getJSONObject("dps").put("1", true);

        List<String> topics = new CopyOnWriteArrayList<>();
        MqttClient observer = watchBroker(topics);
        Outcome outcome = new Outcome();
        new TuyaDevice("lamp8").getDp("1", outcome);
        waitFor(() -> Boolean.TRUE.equals(cachedSwitch("lamp8")));
        assertTrue(outcome.success);
        assertEquals(Arrays.asList("smart/mb/out/lamp8", "smart/mb/in/lamp8"), topics);
        observer.disconnect();
    }
}
