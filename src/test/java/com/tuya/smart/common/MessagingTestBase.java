package com.tuya.smart.common;

import android.app.Application;
import android.content.ComponentName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.hardware.service.GwTransferService;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.util.concurrent.Callable;

import testsupport.AppTestBase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device messaging tests: u1 owns the Wi-Fi switches a test adds (dp 1, a bool). */
public abstract class MessagingTestBase extends AppTestBase {
    static final String KEY = "0123456789abcdef";

    @Before
    public void resetDevices() {
        TuyaSmartDevice.getInstance().onDestroy();
        SyteNoHardwareManager.getInstance().onDestroy();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static JSONObject addSwitch(String devId, String pv, boolean online) {
        JSONObject device = JSON.parseObject("{devId:'" + devId + "',name:'Lamp',ownerId:'u1',online:" + online
                + ",pv:'" + pv + "',localKey:'" + KEY + "',dps:{'1':false},"
                + "schema:[{id:'1',code:'switch',mode:'rw',type:'obj',property:{type:'bool'}}]}");
        TuyaCloud.getInstance().list("devices").add(device);
        loginAs("u1");
        return device;
    }

    /** What the device's cache holds for dp 1. */
    static Object cachedSwitch(String devId) {
        return TuyaSmartDevice.getInstance().getDps(devId, devId).get("1");
    }

    /** The transfer service as Android hands it to the binding app. */
    static GwTransferService bindTransferService() {
        GwTransferService service = Robolectric.setupService(GwTransferService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GwTransferService.class), service.onBind(null));
        return service;
    }

    static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    static class Outcome implements IControlCallback {
        String error;
        boolean success;

        @Override
        public void onError(String code, String error) {
            this.error = code;
        }

        @Override
        public void onSuccess() {
            success = true;
        }
    }
}
