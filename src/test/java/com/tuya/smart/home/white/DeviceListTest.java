package com.tuya.smart.home.white;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.intranet.LanGatewayStandIn;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.common.MessagingTestBase;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.fragment.WhiteDeviceListFragment;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.TuyaSdk;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.AppTestBase;
import unnamed.GlobalPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceListTest extends AppTestBase {
    private RecyclerView list;
    private AppCompatActivity host;

    @Before
    public void openHomeList() {
        openHomeListOf("u1");
    }

    private void openHomeListOf(String uid) {
        loginAs(uid);
        GlobalPreferences.putBoolean("add_device_has_tip", true);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WhiteDeviceListFragment.newInstance()).commitNow();
        idle();
        list = (RecyclerView) host.findViewById(R.id.recycle_devicelist);
        this.host = host;
    }

    /** The rows on screen: title -> the row's view. */
    private Map<String, View> rows() {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_device_title);
            if (title != null) {
                rows.put(title.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_device_status)).getText().toString();
    }

    @Test
    public void showsTheUsersGroupAndDevicesWithTheirState() {
        Map<String, View> rows = rows();
        assertTrue(rows.keySet().toString(), rows.keySet().containsAll(java.util.Arrays.asList("All lamps", "Desk lamp", "Hall lamp")));
        assertEquals("All lamps", rows.keySet().iterator().next());
        assertEquals("On", status(rows.get("Desk lamp")));
        assertEquals("Offline", status(rows.get("Hall lamp")));
        // a group is online while one of its devices is
        assertEquals("On", status(rows.get("All lamps")));
    }

    /** The Wi-Fi lamp (PV 2.2) is switched over MQTT: the command and its report pass the broker stand-in. */
    @Test
    public void switchTurnsTheDeviceOffOverMqttAndTheRowShowsIt() throws Exception {
        final List<String> topics = new CopyOnWriteArrayList<>();
        MqttClient observer = MessagingTestBase.watchBroker(topics);
        waitFor(() -> TuyaSmartDevice.getInstance().isMqttConnect());

        rows().get("Desk lamp").findViewById(R.id.iv_switch).performClick();
        waitFor(() -> "Off".equals(status(rows().get("Desk lamp"))));
        assertFalse(TuyaCloud.getInstance().find("devices", "devId", "lamp1").getJSONObject("dps").getBooleanValue("1"));
        assertEquals(Arrays.asList("smart/mb/out/lamp1", "smart/mb/in/lamp1"), topics);
        observer.disconnect();
    }

    /** A gateway that announces itself on the LAN is online there, and its device is switched over the LAN and opens its panel. */
    @Test
    public void aGatewayOnTheLanIsSwitchedOverTheLan() throws Exception {
        JSONObject device = MessagingTestBase.addSwitch("lamp32", "2.2", false).fluentPut("ui", "lamp01_1.0").fluentPut("uiType", "RN").fluentPut("rnFind", true);
        int lanPort = MessagingTestBase.freePort();
        LanGatewayStandIn gateway = MessagingTestBase.startLanGateway("lamp32", lanPort);
        TuyaSdk.setLatAndLong("52.52", "13.4");
        openHomeList();
        assertEquals("Offline", status(rows().get("Lamp")));

        // the gateway announces itself again and again, as gateways do, until the app has heard it
        waitFor(() -> {
            gateway.announce(lanPort);
            return "Off".equals(status(rows().get("Lamp")));
        });
        rows().get("Lamp").findViewById(R.id.iv_switch).performClick();
        waitFor(() -> "On".equals(status(rows().get("Lamp"))));
        assertEquals(true, device.getJSONObject("dps").get("1"));
        // a hub of the LAN version this app knows (3.1) opens its panel, no app upgrade asked
        rows().get("Lamp").findViewById(R.id.rl_device).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(TYRCTSmartPanelActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // read again from the cloud, the device stays online on the LAN
        openHomeList();
        assertEquals("On", status(rows().get("Lamp")));
        // the cloud placed the gateway where the phone is
        assertEquals("52.52", device.getString("lat"));
        // the gateway goes away: its connection drops and the device, offline in the cloud, shows so
        gateway.close();
        waitFor(() -> "Offline".equals(status(rows().get("Lamp"))));
        SyteNoHardwareManager.getInstance().onDestroy();
    }

    @Test
    public void expandingARowShowsItsDataPointButtons() {
        View lamp = rows().get("Desk lamp");
        assertEquals(View.INVISIBLE, lamp.findViewById(R.id.fl_item).getVisibility());
        lamp.findViewById(R.id.tv_sub_function).performClick();
        assertEquals(View.VISIBLE, rows().get("Desk lamp").findViewById(R.id.fl_item).getVisibility());
    }

    /** A row expanded as soon as it came (a device shared meanwhile) is still expanded when the list opens again. */
    @Test
    public void aRowExpandedStaysExpandedWhenTheListOpensAgain() throws Exception {
        openHomeListOf("u2");
        MessagingTestBase.callAs("u1", "tuya.m.share.dev.add", "{countryCode:'1',mobile:'2025550100',devIds:'lamp1'}");
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.findViewById(R.id.swipe_container))).onRefresh();
        waitFor(() -> rows().containsKey("Desk lamp"));
        rows().get("Desk lamp").findViewById(R.id.tv_sub_function).performClick();
        openHomeListOf("u2");
        assertEquals(View.VISIBLE, rows().get("Desk lamp").findViewById(R.id.fl_item).getVisibility());
    }

    @Test
    public void groupWithAllDevicesOfflineShowsOffline() {
        TuyaCloud.getInstance().find("devices", "devId", "lamp1").put("online", false);
        openHomeList();
        assertEquals("Offline", status(rows().get("All lamps")));
    }

    @Test
    public void aUserWithoutDevicesIsOfferedToAddOne() {
        openHomeListOf("u2");
        assertTrue(rows().isEmpty());
        assertTrue(host.findViewById(R.id.btn_add_dev).isShown());
        assertTrue(host.findViewById(R.id.goto_experience).isShown());
    }
}
