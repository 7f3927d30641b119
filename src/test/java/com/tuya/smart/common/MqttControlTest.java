package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.network.cloud.MqttBrokerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The MQTT route, through the broker stand-in on this machine at the app's MQTT address. */
public class MqttControlTest extends MessagingTestBase {
    private final MqttBrokerStandIn broker = new MqttBrokerStandIn();

    @Before
    public void startBroker() throws Exception {
        broker.start(1883);
    }

    @After
    public void stopBroker() {
        LocalConnectionManager.getInstance().getConnectedFlag().set(false);
        broker.stop();
    }

    @Test
    public void switchGoesOverMqttForAPv22GatewayOffTheLan() throws Exception {
        JSONObject device = addSwitch("lamp8", "2.2", true);
        LocalConnectionManager.getInstance().reconnect();
        waitFor(() -> LocalConnectionManager.getInstance().isRealConnect());

        Outcome outcome = new Outcome();
        new DevModel(app(), "lamp8", "lamp8").send("{\"1\":true}", outcome);
        waitFor(() -> Boolean.TRUE.equals(cachedSwitch("lamp8")));
        assertTrue(outcome.success);
        assertEquals(true, device.getJSONObject("dps").get("1"));
    }
}
