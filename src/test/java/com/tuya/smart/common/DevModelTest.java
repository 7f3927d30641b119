package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.intranet.LanGatewayStandIn;
import com.tuya.smart.android.hardware.model.GwTransferModel;
import com.tuya.smart.android.hardware.service.TCPConnect;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DevModelTest extends MessagingTestBase {

    @Test
    public void switchGoesThroughTheCloudForAGatewayBeforeMqtt() {
        addSwitch("lamp1", "1.0", true);
        Outcome outcome = new Outcome();
        new DevModel(app(), "lamp1", "lamp1").send("{\"1\":true}", outcome);
        idle();
        assertTrue(outcome.success);
        assertEquals(true, cachedSwitch("lamp1"));
    }

    @Test
    public void aReadOnlyOrWrongValueIsRefusedBeforeSending() {
        addSwitch("lamp3", "1.0", true);
        Outcome outcome = new Outcome();
        new DevModel(app(), "lamp3", "lamp3").send("{\"1\":\"on\"}", outcome);
        idle();
        assertEquals("11001", outcome.error);
        assertEquals(false, cachedSwitch("lamp3"));
    }

    @Test
    public void anOfflineGatewayWithoutLanIsReported() {
        addSwitch("lamp4", "1.0", false);
        Outcome outcome = new Outcome();
        new DevModel(app(), "lamp4", "lamp4").send("{\"1\":true}", outcome);
        idle();
        assertEquals("10203", outcome.error);
        assertFalse(outcome.success);
    }

    @Test
    public void switchGoesOverTheLanWhenTheGatewayIsThere() throws Exception {
        JSONObject device = addSwitch("lamp5", "1.0", false);
        LanGatewayStandIn gateway = new LanGatewayStandIn("lamp5", KEY, 0);
        System.setProperty(TCPConnect.PORT_PROPERTY, String.valueOf(gateway.getPort()));
        int lanPort = freePort();
        System.setProperty(GwTransferModel.LAN_PORT_PROPERTY, String.valueOf(lanPort));
        bindTransferService();
        SyteNoHardwareManager.getInstance();
        idle();
        gateway.announce(lanPort);
        waitFor(() -> TuyaSmartDevice.getInstance().getGw("lamp5").isIntranetControl());

        Outcome outcome = new Outcome();
        new DevModel(app(), "lamp5", "lamp5").send("{\"1\":true}", outcome);
        assertTrue(outcome.success);
        waitFor(() -> Boolean.TRUE.equals(cachedSwitch("lamp5")));
        assertEquals(true, device.getJSONObject("dps").get("1"));
        gateway.close();
    }
}
