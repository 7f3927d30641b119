package com.tuya.smart.common;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.model.MqttManager;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.white.fragment.WhiteDeviceListFragment;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        // the broker may hand the observer the two in either order
        waitFor(() -> topics.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("smart/mb/out/lamp8", "smart/mb/in/lamp8")), new HashSet<>(topics));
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

    /** Opens the app's MQTT link for the user, as the home screen does once signed in. */
    private void linkAs(String uid) throws Exception {
        loginAs(uid);
        TuyaSmartSdk.getEventBus().register(this);
        MqttManager.reConnectMqtt();
        waitFor(() -> linkUp);
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    /** The owner sharing a device, renaming it and taking it back shows at once in the member's list, told on the member's topic; the device's reports reach the member. */
    @Test
    public void aShareGivenOrTakenBackReachesTheMembersList() throws Exception {
        addSwitch("lamp31", "2.2", true);
        linkAs("u2");
        JSONObject share = (JSONObject) callAs("u1", "tuya.m.share.dev.add", "{countryCode:'1',mobile:'2025550100',devIds:'lamp31'}");
        waitFor(() -> TuyaSmartDevice.getInstance().getGw("lamp31") != null);
        // the device, switched on by hand, reports on its topic, which the member's link now hears
        MqttClient device = watchBroker(new CopyOnWriteArrayList<>());
        device.publish("smart/mb/in/lamp31", DeviceMessageDispatcherTest.frame22("lamp31", new SandO()), 1, false);
        waitFor(() -> Boolean.TRUE.equals(cachedSwitch("lamp31")));
        device.disconnect();
        // the owner renames it: the member's list has the new name
        callAs("u1", "tuya.m.gw.rename", "{gwId:'lamp31',name:'Porch lamp'}");
        waitFor(() -> "Porch lamp".equals(TuyaUser.getDeviceInstance().getDev("lamp31").getName()));

        callAs("u1", "tuya.m.share.dev.remove", "{devId:'lamp31',relationId:" + share.get("relationId") + "}");
        waitFor(() -> TuyaSmartDevice.getInstance().getGw("lamp31") == null);
    }

    /** A device the user pairs, or binds by its scanned code, on another phone comes to the list on this one. */
    @Test
    public void aDevicePairedOrScannedOnTheUsersOtherPhoneReachesTheList() throws Exception {
        linkAs("u2");
        JSONObject token = (JSONObject) callAs("u2", "tuya.m.device.token.create", "{}");
        callAs("u2", "tuya.m.device.pairing.join", "{token:'" + token.getString("token") + "',ssid:'HomeWiFi',password:'secret123'}");
        callAs("u2", "tuya.m.device.user.bind", "{token:'lamp9uuid'}");
        waitFor(() -> TuyaSmartDevice.getInstance().getGw("sock1") != null && TuyaSmartDevice.getInstance().getGw("lamp9") != null);
    }

    /**
     * A device the owner renames (its open panels' titles following) or removes (its open panels closing, also
     * right after a rename), or a group the owner dismisses, on another phone shows on this one.
     */
    @Test
    public void aDeviceRenamedOrRemovedOrAGroupDismissedOnTheOwnersOtherPhoneShowsHere() throws Exception {
        linkAs("u1");
        Intent intent = new Intent(app(), TYRCTSmartPanelActivity.class).putExtra("devId", "lamp1").putExtra("gwId", "lamp1");
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        SmartDeviceActivity page = Robolectric.buildActivity(SmartDeviceActivity.class, new Intent(intent)
                .setClass(app(), SmartDeviceActivity.class).putExtra("Title", "Desk lamp").putExtra("Uri", "about:blank")).setup().get();
        callAs("u1", "tuya.m.gw.rename", "{gwId:'lamp1',name:'Reading lamp'}");
        waitFor(() -> "Reading lamp".equals(panel.getTitle().toString()) && "Reading lamp".equals(page.getTitle().toString()));
        assertNotNull(TuyaSmartDevice.getInstance().getGroupBean(7));
        // renamed and removed at once: the rename is handled after the device is gone
        callAs("u1", "tuya.m.gw.rename", "{gwId:'lamp1',name:'Hall lamp'}");
        callAs("u1", "tuya.m.gw.reset", "{gwId:'lamp1'}");
        waitFor(() -> TuyaSmartDevice.getInstance().getGw("lamp1") == null && panel.isFinishing() && page.isFinishing());
        callAs("u1", "tuya.m.group.dismiss", "{groupId:7}");
        waitFor(() -> TuyaSmartDevice.getInstance().getGroupBean(7) == null);
    }

    /** A shared device the member removes, leaves or gives back, or a share the member removes, on another phone leaves the list on this one (an open panel closing). */
    @Test
    public void aMembersRemovalOnTheirOtherPhoneLeavesTheList() throws Exception {
        for (String devId : Arrays.asList("lamp51", "lamp52", "lamp53", "lamp54")) {
            addSwitch(devId, "2.2", true).put("ui", "lamp01_1.0");
        }
        linkAs("u2");
        TuyaSmartDevice devices = TuyaSmartDevice.getInstance();
        JSONObject share = (JSONObject) callAs("u1", "tuya.m.share.dev.add", "{countryCode:'1',mobile:'2025550100',devIds:'lamp51,lamp52,lamp53,lamp54'}");
        waitFor(() -> devices.getGw("lamp54") != null);
        Intent intent = new Intent(app(), TYRCTSmartPanelActivity.class).putExtra("devId", "lamp51").putExtra("gwId", "lamp51");
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        callAs("u2", "tuya.m.gw.reset", "{gwId:'lamp51'}");
        waitFor(() -> devices.getGw("lamp51") == null && panel.isFinishing());
        callAs("u2", "tuya.m.share.dev.leave", "{devId:'lamp52'}");
        waitFor(() -> devices.getGw("lamp52") == null);
        callAs("u2", "tuya.m.share.dev.received.remove", "{devId:'lamp53'}");
        waitFor(() -> devices.getGw("lamp53") == null);
        callAs("u2", "tuya.m.share.received.remove", "{relationId:" + share.get("relationId") + "}");
        waitFor(() -> devices.getGw("lamp54") == null);
    }

    /**
     * A group shared, taken back (right after its device reported), left with its relation or dismissed, and a
     * device of it removed, show at once in the member's list.
     */
    @Test
    public void aGroupShareOrAGroupsDeviceChangingReachesTheMembersList() throws Exception {
        addSwitch("lamp42", "2.2", true);
        addSwitch("lamp43", "2.2", true);
        TuyaCloud cloud = TuyaCloud.getInstance();
        cloud.list("groups").add(JSON.parseObject("{id:4201,name:'Pair',ownerId:'u1',devIds:['lamp42','lamp43']}"));
        linkAs("u2");
        TuyaSmartDevice devices = TuyaSmartDevice.getInstance();
        assertNull(devices.getGroupBean(4201));
        String add = "{groupId:4201,countryCode:'1',mobile:'2025550100'}";
        callAs("u1", "tuya.m.share.group.add", add);
        waitFor(() -> devices.getGroupBean(4201) != null && devices.getGw("lamp42") != null);
        // the member's home list is open (not resumed, so the link stays)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).create().start().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WhiteDeviceListFragment.newInstance()).commitNow();
        callAs("u1", "tuya.m.gw.reset", "{gwId:'lamp42'}");
        waitFor(() -> devices.getGw("lamp42") == null);
        // lamp43, switched by hand, reports just before the share is taken back: the list hears it once it left the cache
        List<String> topics = new CopyOnWriteArrayList<>();
        MqttClient device = watchBroker(topics);
        device.publish("smart/mb/in/lamp43", DeviceMessageDispatcherTest.frame22("lamp43", new SandO()), 1, false);
        while (topics.isEmpty()) {
            Thread.sleep(20);
        }
        device.disconnect();
        callAs("u1", "tuya.m.share.group.remove", "{groupId:4201,relationId:" + cloud.find("shares", "uid", "u2").get("id") + "}");
        waitFor(() -> devices.getGroupBean(4201) == null && devices.getGw("lamp43") == null);

        callAs("u1", "tuya.m.share.group.add", add);
        waitFor(() -> devices.getGw("lamp43") != null);
        callAs("u1", "tuya.m.share.sent.remove", "{relationId:" + cloud.find("shares", "uid", "u2").get("id") + "}");
        waitFor(() -> devices.getGroupBean(4201) == null && devices.getGw("lamp43") == null);

        callAs("u1", "tuya.m.share.group.add", add);
        waitFor(() -> devices.getGroupBean(4201) != null);
        callAs("u1", "tuya.m.group.dismiss", "{groupId:4201}");
        waitFor(() -> devices.getGroupBean(4201) == null);
    }
}
