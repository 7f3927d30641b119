package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.model.MqttManager;
import com.tuya.smart.android.network.cloud.TuyaCloud;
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

    /** Switches of protocol 2.0 and 2.1 take the command over MQTT and report their new value. */
    @Test
    public void olderProtocolSwitchesTakeACommandOverMqtt() throws Exception {
        List<JSONObject> devices = Arrays.asList(addSwitch("lamp20", "2.0", true), addSwitch("lamp21", "2.1", true));
        for (JSONObject device : devices) {
            String devId = device.getString("devId");
            Outcome outcome = new Outcome();
            new TuyaDevice(devId).publishDps("{\"1\":true}", outcome);
            waitFor(() -> Boolean.TRUE.equals(cachedSwitch(devId)));
            assertTrue(outcome.success);
            assertEquals(true, device.getJSONObject("dps").get("1"));
        }
    }

    private volatile boolean linkUp;

    public void onEvent(MqttStatusEventModel event) {
        linkUp = event.isAvailable();
    }

    /** The owner sharing a device and taking it back shows at once in the member's list, told on the member's topic. */
    @Test
    public void aShareGivenOrTakenBackReachesTheMembersList() throws Exception {
        addSwitch("lamp31", "2.2", true);
        loginAs("u2");
        TuyaSmartSdk.getEventBus().register(this);
        MqttManager.reConnectMqtt();
        waitFor(() -> linkUp);
        TuyaSmartSdk.getEventBus().unregister(this);
        TuyaCloud cloud = TuyaCloud.getInstance();
        cloud.startSession("u1");
        JSONObject share = (JSONObject) cloud.call("tuya.m.share.dev.add", JSON.parseObject("{countryCode:'1',mobile:'2025550100',devIds:'lamp31'}"), true);
        cloud.startSession("u2");
        waitFor(() -> TuyaSmartDevice.getInstance().getGw("lamp31") != null);

        cloud.startSession("u1");
        cloud.call("tuya.m.share.dev.remove", JSON.parseObject("{devId:'lamp31',relationId:" + share.get("relationId") + "}"), true);
        cloud.startSession("u2");
        waitFor(() -> TuyaSmartDevice.getInstance().getGw("lamp31") == null);
    }
}
