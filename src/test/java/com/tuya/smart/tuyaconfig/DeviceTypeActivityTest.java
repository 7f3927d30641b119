/*
 * Drives the device-category page reached from home, whose list holds four categories from the
 * cloud. Each tapped row opens its own pairing path: the Wi-Fi step, the GPRS tip, Bluetooth tips
 * then a scan, or the camera flow. The camera tests walk through the Wi-Fi step, or its hotspot
 * branch, and then the camera search and binding. Each screen's result is handed back to the
 * screen that started it, in the order Android would deliver them, until the category page opens
 * the camera panel and finishes. cameraCategory and addTheCameraFound hold the steps the camera
 * tests share.
 */
package com.tuya.smart.tuyaconfig;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.ble.activity.BLEDeviceConfigActivity;
import com.tuya.camera.activity.CameraPanelActivity;
import com.tuya.camera.activity.DevListConfigActivity;
import com.tuya.camera.activity.DeviceCameraBindActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTypeActivityTest extends AppTestBase {

    @Test
    public void categoriesComeFromTheCloudAndATapOpensTheirPairingPage() throws Exception {
        loginAs("u1");
        DeviceTypeActivity activity = PairingTestSupport.addDeviceFromHome();
        ListView list = (ListView) activity.findViewById(R.id.rv_device_type);
        // populateItems creates the adapter's row views; without it getChildAt returns nothing to
        // read or click.
        shadowOf(list).populateItems();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Socket", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_type)).getText().toString());

        // Row indices follow the order the cloud lists the categories in: row 0, Socket, leads to
        // the Wi-Fi step, and row 1 leads to the GPRS tip page.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceEzConfigActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(list).performItemClick(1);
        assertEquals(GPRSTipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBluetoothCategoryShowsItsTipsThenScans() throws Exception {
        loginAs("u1");
        DeviceTypeActivity activity = PairingTestSupport.addDeviceFromHome();
        ListView list = (ListView) activity.findViewById(R.id.rv_device_type);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(2);
        // follow starts the screen the category page launched last, failing if the manifest does
        // not declare it.
        EzTipActivity tips = PairingTestSupport.follow(activity);
        assertEquals("Switch the lamp on and keep the phone near it", ((TextView) tips.findViewById(R.id.tv_config_tip)).getText().toString());
        // The Bluetooth tips screen has no password field, so the look-up yields null; this is
        // what sets it apart from the Wi-Fi step.
        assertEquals(null, tips.findViewById(R.id.et_wifi_pass));
        tips.findViewById(R.id.bt_confirm).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(tips).getNextStartedActivityForResult();
        assertEquals(BLEDeviceConfigActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request code is the same 912 that the help page's script path produces for the scan
        // screen.
        assertEquals(912, scan.requestCode);
    }

    @Test
    public void theCameraCategoryFindsAndBindsTheCameraThenOpensItsPanel() throws Exception {
        DeviceTypeActivity types = cameraCategory();
        // The camera row starts the Wi-Fi step for a result, with request code 911, so the
        // category page later gets the outcome of the whole camera flow.
        ShadowActivity.IntentForResult wifiStep = shadowOf(types).getNextStartedActivityForResult();
        assertEquals(911, wifiStep.requestCode);
        DeviceEzConfigActivity wifi = Robolectric.buildActivity(DeviceEzConfigActivity.class, wifiStep.intent).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_pass)).setText("cam12345");
        wifi.findViewById(R.id.bt_confirm).performClick();

        ShadowActivity.IntentForResult search = shadowOf(wifi).getNextStartedActivityForResult();
        assertEquals(DevListConfigActivity.class.getName(), search.intent.getComponent().getClassName());
        // The controller is kept so the search screen can be paused and destroyed at the end of
        // the test.
        ActivityController<DevListConfigActivity> controller = Robolectric.buildActivity(DevListConfigActivity.class, search.intent).setup();
        addTheCameraFound(controller.get());
        // Binding is checked in the cloud record itself: its ownerId becomes the logged-in user.
        assertEquals("u1", TuyaCloud.getInstance().find("devices", "devId", "cam2").getString("ownerId"));

        // The results go back as Android hands them on: camera search → Wi-Fi step → category page.
        shadowOf(wifi).receiveResult(search.intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        // receiveResult matches each result to the intent that started the child, so the results
        // must be passed upward in order; a parent handled too early would read a child result
        // that is not set yet.
        shadowOf(types).receiveResult(wifiStep.intent, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        // The panel opens only after the chained result reaches the category page, and it carries
        // the uuid of the camera that was found.
        Intent panel = shadowOf(types).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("cam2", panel.getStringExtra("extra_camera_uuid"));
        assertTrue(types.isFinishing());
        // The search screen is paused before it is destroyed, in lifecycle order.
        controller.pause().destroy();
    }

    @Test
    public void theCameraCategorysOtherModeBindsTheCameraThroughItsHotspotWithItsKey() throws Exception {
        DeviceTypeActivity types = cameraCategory();
        ShadowActivity.IntentForResult wifiStep = shadowOf(types).getNextStartedActivityForResult();
        DeviceEzConfigActivity wifi = Robolectric.buildActivity(DeviceEzConfigActivity.class, wifiStep.intent).setup().get();
        // Other mode starts a second Wi-Fi step for a result, this one with the hotspot tip
        // checked next.
        wifi.findViewById(R.id.tv_other_mode).performClick();

        ShadowActivity.IntentForResult apStep = shadowOf(wifi).getNextStartedActivityForResult();
        DeviceEzConfigActivity ap = Robolectric.buildActivity(DeviceEzConfigActivity.class, apStep.intent).setup().get();
        assertEquals("Hold the reset button until the camera beeps", ((TextView) ap.findViewById(R.id.tv_config_tip)).getText().toString());
        ((EditText) ap.findViewById(R.id.et_wifi_pass)).setText("cam12345");
        ap.findViewById(R.id.bt_confirm).performClick();
        // After the password, the hotspot step leads to the camera bind screen rather than
        // straight to the search.
        ShadowActivity.IntentForResult bindStep = shadowOf(ap).getNextStartedActivityForResult();
        assertEquals(DeviceCameraBindActivity.class.getName(), bindStep.intent.getComponent().getClassName());
        DeviceCameraBindActivity bind = Robolectric.buildActivity(DeviceCameraBindActivity.class, bindStep.intent).setup().get();
        bind.findViewById(R.id.bt_sub_next).performClick();

        ShadowActivity.IntentForResult search = shadowOf(bind).getNextStartedActivityForResult();
        ActivityController<DevListConfigActivity> controller = Robolectric.buildActivity(DevListConfigActivity.class, search.intent).setup();
        addTheCameraFound(controller.get());

        // Results climb one level more than in the plain path: search to bind, bind to the hotspot
        // step, the hotspot step to the first Wi-Fi step, and that step to the category page.
        shadowOf(bind).receiveResult(search.intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        shadowOf(ap).receiveResult(bindStep.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        shadowOf(wifi).receiveResult(apStep.intent, shadowOf(ap).getResultCode(), shadowOf(ap).getResultIntent());
        // Both Wi-Fi steps are the same screen, which Robolectric's result look-up can't tell apart.
        shadowOf(types).callOnActivityResult(wifiStep.requestCode, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        Intent panel = shadowOf(types).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        // The expected key is read from cam2's cloud record after binding, so the check holds
        // whatever key the binding stored.
        assertEquals(TuyaCloud.getInstance().find("devices", "devId", "cam2").getString("localKey"), panel.getStringExtra("extra_camera_local_key"));
        controller.pause().destroy();
    }

    /** Home, add device, the camera category, on the camera's Wi-Fi. */
    private static DeviceTypeActivity cameraCategory() throws Exception {
        loginAs("u1");
        // Wi-Fi is joined before the category page opens, so the Wi-Fi step later reads the
        // CamWiFi name.
        PairingTestSupport.joinWifi("CamWiFi");
        DeviceTypeActivity types = PairingTestSupport.addDeviceFromHome();
        ListView list = (ListView) types.findViewById(R.id.rv_device_type);
        shadowOf(list).populateItems();
        // Row 3 of the cloud's list is the camera category.
        shadowOf(list).performItemClick(3);
        return types;
    }

    /** The camera search lists the camera; it is checked, tapped and its adding confirmed. */
    private static void addTheCameraFound(DevListConfigActivity search) throws Exception {
        RecyclerView found = search.findViewById(R.id.rv_device_list);
        // Each poll advances the main looper's clock by 100 ms, so the search's delayed work runs;
        // the wait ends once exactly one found camera row is shown.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return found.getChildCount() == 1 && found.isShown();
        });
        // Tapping the status starts the camera's check, and the next wait lasts until the row's
        // status icon shows.
        found.getChildAt(0).findViewById(R.id.tv_device_status).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return found.getChildAt(0).findViewById(R.id.iv_status).isShown();
        });
        // Tapping the row brings up a confirmation dialog, and its positive button confirms the
        // adding.
        found.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs the posted binding work, so the cloud record is updated before the caller
        // checks it.
        idle();
    }
}
