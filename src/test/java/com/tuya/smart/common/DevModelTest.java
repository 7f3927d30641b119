/*
 * Sends data point commands to seeded switches through DevModel and TuyaDevice and checks what
 * each path reports. Each test seeds one switch with addSwitch, giving a protocol version of "1.0"
 * or "2.2" and a flag that is false in the tests expecting an offline report and in the LAN test.
 * An Outcome callback collects the result, and cachedSwitch reads the value the app keeps. idle()
 * after each send lets the asynchronous answer arrive before the assertions.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.bean.DataPointStatBean;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.intranet.LanGatewayStandIn;
import com.tuya.smart.android.hardware.model.GwTransferModel;
import com.tuya.smart.android.hardware.service.TCPConnect;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.TuyaDevice;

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
        // The cache must hold the new value after the cloud accepts the command.
        assertEquals(true, cachedSwitch("lamp1"));
    }

    @Test
    public void aReadOnlyOrWrongValueIsRefusedBeforeSending() {
        addSwitch("lamp3", "1.0", true);
        Outcome outcome = new Outcome();
        // The value is a string "on" where the switch expects true or false, so the command must
        // be refused with 11001 and the cache must stay false.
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
        // Offline with no LAN route, the send must fail with code 10203 and no success.
        assertEquals("10203", outcome.error);
        assertFalse(outcome.success);
    }

    @Test
    public void anOfflinePv22DeviceIsReportedOfflineThroughItsHandle() {
        addSwitch("lamp6", "2.2", false);
        Outcome outcome = new Outcome();
        // For version "2.2" the command goes through a TuyaDevice handle, which reports GW_OFFLINE
        // instead of a numeric code.
        new TuyaDevice("lamp6").publishDps("{\"1\":true}", outcome);
        idle();
        assertEquals("GW_OFFLINE", outcome.error);
    }

    /** The statistics come from the reports the cloud recorded, for a device the user has only. */
    @Test
    public void dataPointStatisticsAreServedForTheUsersDevice() {
        addSwitch("lamp7", "1.0", true);
        DevModel model = new DevModel(app(), "lamp7", "lamp7");
        // A send with a null callback still records a report in dpReports, and the statistics
        // below are computed from it.
        model.send("{\"1\":true}", null);
        idle();
        final String[] answer = new String[1];
        IGetDataPointStatCallback callback = new IGetDataPointStatCallback() {
            @Override
            public void onSuccess(DataPointStatBean bean) {
                answer[0] = bean.getCount() + " " + bean.getSum();
            }

            @Override
            public void onError(String code, String error) {
                answer[0] = code;
            }
        };
        // Asks for the sum of data point "1" from one hour ago onward; the answer is the count and
        // the sum joined by a space, here one report summing to 1.0.
        model.getDataPointStat(null, System.currentTimeMillis() - 3600000, 0, "1", "sum", callback);
        idle();
        assertEquals("1 1.0", answer[0]);
        assertEquals(1, TuyaCloud.getInstance().list("dpReports").size());
        // cam9 was never seeded for this user, so the same callback must now receive the code
        // NOT_FOUND.
        new DevModel(app(), "cam9", "cam9").getDataPointStat(null, System.currentTimeMillis(), 0, "1", "sum", callback);
        idle();
        assertEquals("NOT_FOUND", answer[0]);
    }

    @Test
    public void switchGoesOverTheLanWhenTheGatewayIsThere() throws Exception {
        JSONObject device = addSwitch("lamp5", "1.0", false);
        // The gateway listens on its own port; that port and a free port for LAN announcements go
        // into system properties before the transfer service is bound and the hardware manager is
        // created.
        LanGatewayStandIn gateway = new LanGatewayStandIn("lamp5", KEY, 0);
        System.setProperty(TCPConnect.PORT_PROPERTY, String.valueOf(gateway.getPort()));
        int lanPort = freePort();
        System.setProperty(GwTransferModel.LAN_PORT_PROPERTY, String.valueOf(lanPort));
        bindTransferService();
        SyteNoHardwareManager.getInstance();
        idle();
        // The announcement is repeated on every poll, so one sent before the app is listening does
        // not leave the test waiting until it times out.
        waitFor(() -> {
            gateway.announce(lanPort);
            return TuyaSmartDevice.getInstance().getGw("lamp5").isIntranetControl();
        });

        Outcome outcome = new Outcome();
        new DevModel(app(), "lamp5", "lamp5").send("{\"1\":true}", outcome);
        // Success is asserted straight after send, without idle(), while the cache update is
        // awaited separately below.
        assertTrue(outcome.success);
        waitFor(() -> Boolean.TRUE.equals(cachedSwitch("lamp5")));
        assertEquals(true, device.getJSONObject("dps").get("1"));
        // the gateway goes away: its connection drops, and so does the LAN route
        gateway.close();
        waitFor(() -> !TuyaSmartDevice.getInstance().getGw("lamp5").isIntranetControl());
    }
}
