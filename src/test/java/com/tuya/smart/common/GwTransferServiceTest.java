package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.ITransferAidlInterface;
import com.tuya.smart.android.hardware.ITransferServiceAidlInterface;
import com.tuya.smart.android.hardware.intranet.LanGatewayStandIn;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.service.GwTransferService;
import com.tuya.smart.android.hardware.service.TCPConnect;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Binds GwTransferService and uses it through its AIDL binder the way an app client would, while
 * Client records each callback as a string. The test points the service at a local gateway through
 * TCPConnect's port property and registers a gateway at 127.0.0.1. It then waits for the online
 * callback, sends a control frame, waits for the responses, and finally checks a send to an
 * unknown gateway and deletes the gateway.
 */
public class GwTransferServiceTest extends MessagingTestBase {

    /** A client of the service, as the app's transfer model registers one. */
    static class Client extends ITransferAidlInterface.Stub {
        /**
         * Copy-on-write because callbacks arrive on the service's threads while waitFor reads the
         * list from the test thread.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        public String getAppId() {
            return "test";
        }

        public void gwOn(HgwBean gw) {
            events.add("on " + gw.getGwId());
        }

        public void gwOff(HgwBean gw) {
            events.add("off " + gw.getGwId());
        }

        /**
         * Recorded as "type code data"; the assertions below compare against exactly this layout.
         */
        public void response(String gwId, String devId, int type, int seq, int code, String data) {
            events.add(type + " " + code + " " + data);
        }

        public void responseByBinary(String gwId, String devId, int type, int seq, int code, byte[] data) {
        }

        public void closeService() {
        }
    }

    @Test
    public void controlsAGatewayOverTcp() throws Exception {
        JSONObject device = addSwitch("gw1", "2.2", true);
        // Built with a null key, unlike the LAN gateway in DevModelTest.
        LanGatewayStandIn gateway = new LanGatewayStandIn("gw1", null, 0);
        System.setProperty(TCPConnect.PORT_PROPERTY, String.valueOf(gateway.getPort()));
        GwTransferService service = bindTransferService();
        ITransferServiceAidlInterface binder = ITransferServiceAidlInterface.Stub.asInterface(service.onBind(null));
        Client client = new Client();
        binder.registerCallback(client);

        // fastjson accepts the unquoted keys and single-quoted values here.
        binder.addGw(JSON.parseObject("{gwId:'gw1',ip:'127.0.0.1',active:2,version:'3.1'}", HgwBean.class));
        waitFor(() -> client.events.contains("on gw1"));
        assertEquals("gw1", binder.queryGw().get(0).getGwId());

        assertTrue(binder.control("gw1", "u1", "gw1", FrameTypeEnum.CONTROL.getType(), "{\"devId\":\"gw1\",\"dps\":{\"1\":true},\"s\":-1}"));
        // Three events are expected: the online event and then two responses, a type 7 with empty
        // data and a type 8 that echoes the command.
        waitFor(() -> client.events.size() >= 3);
        assertEquals("7 0 ", client.events.get(1));
        assertEquals("8 0 {\"devId\":\"gw1\",\"dps\":{\"1\":true},\"s\":-1}", client.events.get(2));
        assertEquals(true, device.getJSONObject("dps").get("1"));

        // gw2 was never added, so control must return false at once.
        assertFalse(binder.control("gw2", "u1", "gw2", FrameTypeEnum.CONTROL.getType(), "{}"));
        binder.deleteGw("gw1");
        assertTrue(binder.queryGw().isEmpty());
        gateway.close();
    }
}
