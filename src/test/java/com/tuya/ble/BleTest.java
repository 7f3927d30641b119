/*
 * Robolectric tests for the BLE lamp flows: scanning and pairing on the pairing screen, the home
 * screen linking a lamp and opening its panel, packing data points and reporting them back, and
 * firmware upgrades checked by MD5. The helpers set up the phone first: radioOn signs u1 in and
 * turns on Bluetooth LE, and linkBle1 also runs the device-list load that links ble1. Each test
 * drives real activities and presses buttons and dialog buttons. It then checks the cloud's device
 * records read through TuyaCloud.find, the SDK's device cache, and the dialogs, toasts or intents
 * left behind. Work that finishes off the main thread is awaited with waitFor, which keeps running
 * the main looper between polls.
 */
package com.tuya.ble;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.ble.activity.BLEDeviceConfigActivity;
import com.tuya.blelib.R;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import testsupport.AppTestBase;
import unnamed.BleDeviceListPresenter;
import unnamed.BleTuyaDevice;
import unnamed.DpUtils;
import unnamed.FirmwareUpgradeImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BleTest extends AppTestBase {
    /** The lamp's BLE address, which the panels hold as its uuid. */
    private static final String BLE1_ADDRESS = "C4:7F:51:00:00:02";

    /**
     * The Robolectric application of the running test, used for the shadows and as the context of
     * the presenters and devices built here.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with Bluetooth LE, the radio on and the location permission granted; u1 signed in. */
    private static void radioOn() {
        loginAs("u1");
        // Granted through the application shadow, so the permission checks made by the code under
        // test pass without any prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Declares BLE support on the shadow package manager, so a hasSystemFeature check for it
        // returns true.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Turns the default adapter on; bluetoothOffShowsTheTipInsteadOfScanning switches it back
        // off after this call.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The device list (as the home screen loads it) links the user's BLE lamp. */
    private static void linkBle1() {
        radioOn();
        // The handler's callback returns true, which marks each message as handled, so the
        // presenter's messages are consumed without any screen.
        BleDeviceListPresenter list = new BleDeviceListPresenter(app(), new SafeHandler(msg -> true));
        // Tells the presenter the radio is open before loadItems runs, matching what radioOn set
        // up.
        list.setBleOpen(true);
        list.loadItems();
        // Runs what loadItems posted, so the link exists when the caller's assertions start;
        // publishedDps... checks isPaired right after this.
        idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds in all, and runs the main
        // looper after each sleep so results posted back from other threads reach the views and
        // callbacks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more after the loop, so a condition that never held fails the test here
        // instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Records how a control call ended: null until a callback runs, then "ok" on success or the
     * error code on failure; the tests compare it with "ok" after idle.
     */
    private static final class Answer implements IControlCallback {
        String result;

        @Override
        public void onError(String code, String error) {
            result = code;
        }

        @Override
        public void onSuccess() {
            result = "ok";
        }
    }

    /** The pairing screen's list once the scan has run. */
    private static RecyclerView scanList(ActivityController<BLEDeviceConfigActivity> screen) {
        // Lets the scan's results reach the adapter before the list is laid out.
        idle();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.rv_ble_scan);
        // RecyclerView only creates its child rows during layout, so it is measured and laid out
        // at a phone-sized 1080 by 1920 before getChildCount and getChildAt are used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void scanFindsTheGadgetAndPairingAddsItToTheUsersDevices() {
        radioOn();
        // setup takes the pairing screen through create, start and resume.
        ActivityController<BLEDeviceConfigActivity> screen = Robolectric.buildActivity(BLEDeviceConfigActivity.class).setup();
        RecyclerView list = scanList(screen);
        // Exactly one gadget is listed, the BLE lamp, so row 0 is the one to pair.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("BLE lamp", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // The row's add button pairs the gadget; idle runs the pairing steps posted to the main
        // looper.
        row.findViewById(R.id.tv_ble_add).performClick();
        idle();

        // The new device is found in the cloud by the gadget's uuid. It must belong to the
        // signed-in user, sit in the SDK's device cache and have a paired link.
        JSONObject device = TuyaCloud.getInstance().find("devices", "uuid", "tybtlamp00000001");
        assertEquals("u1", device.getString("ownerId"));
        assertEquals(5, device.getIntValue("ability"));
        assertNotNull(TuyaSmartDevice.getInstance().getDev(device.getString("devId")));
        assertTrue(BLEPresenter.getInstance(app()).getLinkPresenter(device.getString("devId")).isPaired());
        // The latest dialog reports the pairing result, and its message ends with " was added".
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().endsWith(" was added"));
        screen.destroy();
    }

    @Test
    public void openingTheAddedLampShowsItsPanelOverTheHomeScreen() throws InterruptedException {
        radioOn();
        // The home screen is built first, so the panel it opens after pairing can be read from its
        // shadow's started activities.
        final WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        idle();
        ActivityController<BLEDeviceConfigActivity> screen = Robolectric.buildActivity(BLEDeviceConfigActivity.class).setup();
        scanList(screen).getChildAt(0).findViewById(R.id.tv_ble_add).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.get().isFinishing());
        final Intent[] panel = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so a null poll keeps the last
        // intent seen, and the array lets the lambda update it. The wait ends only when that
        // intent is for the panel activity.
        waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            panel[0] = next == null ? panel[0] : next;
            return panel[0] != null && TYRCTSmartPanelActivity.class.getName().equals(panel[0].getComponent().getClassName());
        });
        String devId = TuyaCloud.getInstance().find("devices", "uuid", "tybtlamp00000001").getString("devId");
        assertEquals(devId, panel[0].getStringExtra("devId"));
        // The panel gets the newly paired gadget's address, not ble1's BLE1_ADDRESS.
        assertEquals("C4:7F:51:00:00:01", panel[0].getStringExtra("ble_address"));
    }

    /** The home list's row with that title, laid out as on screen. */
    private static View homeRow(WhiteHomeActivity home, String title) {
        // Laid out 4000 pixels high, so rows further down the home list are created too and can be
        // searched by title.
        RecyclerView list = (RecyclerView) home.findViewById(com.tuya.smart.home.R.id.recycle_devicelist);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Returns the first row whose title text equals title, or null; rows without a title view
        // are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(com.tuya.smart.home.R.id.tv_device_title);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * With the radio on, the home screen links the user's BLE lamp: its row shows it on, and a tap opens its panel
     * (once its UI and its product's language package have come) on its link.
     */
    @Test
    public void theHomeScreenLinksTheBleLampWhichShowsOnAndOpensItsPanel() throws InterruptedException {
        // ble1's record and the cloud's language entry for its product both carry i18nTime 5
        // before the home screen loads.
        TuyaCloud.getInstance().find("devices", "devId", "ble1").put("i18nTime", 5);
        TuyaCloud.getInstance().state().put("i18n", JSON.parseObject("{bleLamp1:{i18nTime:5,strings:{en:{power:'Power'}}}}"));
        radioOn();
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        // Polls until the lamp's row status reads On.
        waitFor(() -> "On".equals(((TextView) homeRow(home, "Bedside lamp").findViewById(com.tuya.smart.home.R.id.tv_device_status)).getText().toString()));
        // Drains each intent the home screen started during startup, so the next one polled is the
        // one the tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened at start
        }
        homeRow(home, "Bedside lamp").findViewById(com.tuya.smart.home.R.id.rl_device).performClick();
        // the panel's UI and language package are downloaded first
        final Intent[] panel = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            panel[0] = next == null ? panel[0] : next;
            return panel[0] != null;
        });
        // The first activity started after the tap must be the panel, and it carries ble1's
        // address.
        assertEquals(TYRCTSmartPanelActivity.class.getName(), panel[0].getComponent().getClassName());
        assertEquals(BLE1_ADDRESS, panel[0].getStringExtra("ble_address"));
    }

    @Test
    public void pairingAGadgetTheCloudDoesNotKnowFails() {
        radioOn();
        ActivityController<BLEDeviceConfigActivity> screen = Robolectric.buildActivity(BLEDeviceConfigActivity.class).setup();
        RecyclerView list = scanList(screen);
        // After the scan has listed the gadget, its uuid is changed in the cloud's bleGadgets list
        // to one the cloud has no device for, so pairing it must fail.
        TuyaCloud.getInstance().list("bleGadgets").getJSONObject(0).put("uuid", "tybtlamp00000009");
        list.getChildAt(0).findViewById(R.id.tv_ble_add).performClick();
        idle();
        // No device record is created for the gadget's MAC, and the failure dialog advises moving
        // closer.
        assertEquals(null, TuyaCloud.getInstance().find("devices", "mac", "C4:7F:51:00:00:01"));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) failed.findViewById(android.R.id.message)).getText().toString().endsWith("could not be paired. Move closer and try again."));
        screen.destroy();
    }

    @Test
    public void bluetoothOffShowsTheTipInsteadOfScanning() {
        radioOn();
        // radioOn enables the adapter, so it is disabled afterwards to reach the Bluetooth-off
        // branch.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BLEDeviceConfigActivity screen = Robolectric.buildActivity(BLEDeviceConfigActivity.class).setup().get();
        idle();
        // With the radio off, the main scanning area stays hidden and the tip shows instead.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_ble_main).getVisibility());
        assertEquals("Bluetooth is off", ((TextView) screen.findViewById(R.id.tv_ble_tip)).getText().toString());
    }

    @Test
    public void publishedDpsArePackedAndTheReportDecodesToTheSameValues() {
        linkBle1();
        // Checks the link made by linkBle1 before anything is published on it.
        assertTrue(BLEPresenter.getInstance(app()).getLinkPresenter("ble1").isPaired());
        final List<String> reports = new ArrayList<>();
        // Collects each dp report the SDK delivers for ble1; the other callbacks are left empty.
        new TuyaDevice("ble1").registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                reports.add(dpStr);
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        Answer answer = new Answer();
        // Three dps are published to ble1: a boolean, a string and an integer. idle lets the send,
        // the cloud update and the report finish.
        new BleTuyaDevice(app(), "ble1", BLE1_ADDRESS).publishDps("{\"1\":false,\"2\":\"white\",\"3\":80}", answer);
        idle();

        assertEquals("ok", answer.result);
        JSONObject expected = JSON.parseObject("{\"1\":false,\"2\":\"white\",\"3\":80}");
        // The same three values must come back three ways: in the cloud's dps for ble1, in the
        // last report the listener received, and from DpUtils.buildDpMap using ble1's schema.
        assertEquals(expected, TuyaCloud.getInstance().find("devices", "devId", "ble1").getJSONObject("dps"));
        assertEquals(expected, JSON.parseObject(reports.get(reports.size() - 1)));
        Map<String, Object> dpMap = DpUtils.buildDpMap("ble1", TuyaSmartDevice.getInstance().getDev("ble1").getSchemaMap(), expected);
        assertEquals(expected, new JSONObject(dpMap));
    }

    @Test
    public void aDpOfAnUnsupportedTypeIsLeftOutAndTheRestIsSent() {
        linkBle1();
        Answer answer = new Answer();
        // dp 5 is sent as the number 1 next to the boolean dp 1. Only dp 1 reaches the cloud, and
        // the call still succeeds.
        new BleTuyaDevice(app(), "ble1", BLE1_ADDRESS).publishDps("{\"5\":1,\"1\":false}", answer);
        idle();
        assertEquals("ok", answer.result);
        JSONObject dps = TuyaCloud.getInstance().find("devices", "devId", "ble1").getJSONObject("dps");
        assertEquals(Boolean.FALSE, dps.get("1"));
        assertEquals(null, dps.get("5"));
    }

    @Test
    public void firmwareWithTheRightMd5IsSentToTheDeviceWhoseNewVersionTheCloudThenHolds() throws InterruptedException {
        radioOn();
        // The home screen hosts the upgrade dialogs and stays open while the lamp relinks after
        // the upgrade.
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        linkBle1();
        // checkUpgrade looks for a newer image and shows a prompt, whose positive button starts
        // the upgrade.
        new FirmwareUpgradeImpl(home, "ble1", BLE1_ADDRESS).checkUpgrade();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            // Searches every dialog shown so far for the progress tip, not only the latest one.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView tip = (TextView) dialog.findViewById(R.id.tv_upgrade_progress_tip);
                if (tip != null && "Firmware upgraded".equals(tip.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        // the lamp restarts with the new image, the app links it again and the home screen reports its version
        waitFor(() -> "1.1".equals(TuyaCloud.getInstance().find("devices", "devId", "ble1").getString("verSw")));
        // A second check then finds the lamp current and shows its version in the message.
        new FirmwareUpgradeImpl(home, "ble1", BLE1_ADDRESS).checkUpgrade();
        idle();
        assertEquals("The firmware is up to date:1.1",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void firmwareWithAWrongMd5IsRefused() throws InterruptedException {
        linkBle1();
        // A bare AppCompatActivity hosts the dialogs; no home screen is started in this test.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new FirmwareUpgradeImpl(host, "ble1", BLE1_ADDRESS).checkUpgrade();
        idle();
        // the image on the server changes after the cloud gave its MD5
        JSONObject firmware = TuyaCloud.getInstance().find("bleFirmware", "productId", "bleLamp1");
        // Upper-casing the stored image changes its contents after the MD5 was handed out, so the
        // downloaded image no longer matches it.
        firmware.put("image", firmware.getString("image").toUpperCase());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal shows as a toast with this fixed text, polled until it appears.
        waitFor(() -> "下载升级包失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
