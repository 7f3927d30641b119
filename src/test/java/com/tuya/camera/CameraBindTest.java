/*
 * Robolectric tests for finding the camera cam2, which waits for pairing on the CamWiFi network,
 * and binding it to u1. They use two screens: the device-list search screen and the bind page.
 * Both are started with an intent carrying the network name, the Wi-Fi password and the config
 * mode. The correct password leads to a bound cloud record, and a wrong one to an empty search.
 * Results are read from the cloud records and from each activity's result code and result intent.
 */
package com.tuya.camera;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.tuya.camera.activity.DevListConfigActivity;
import com.tuya.camera.activity.DeviceCameraBindActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding the camera waiting for pairing (cam2, on CamWiFi) and binding it to the user. */
public class CameraBindTest extends CameraTestSupport {
    @Before
    public void signIn() {
        // Each test acts as u1, whose id the bound record's ownerId must carry.
        loginAs("u1");
    }

    /**
     * Builds the start intent for either screen; only the password and the mode vary between
     * callers.
     */
    private static Intent intent(Class<?> screen, String password, int mode) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("config_ssid", "CamWiFi")
                .putExtra("config_password", password).putExtra("config_mode", mode);
    }

    /**
     * The cloud's record for cam2, or null while it is not bound yet; it is read afresh on each
     * call, so polls see changes.
     */
    private static JSONObject bound() {
        return TuyaCloud.getInstance().find("devices", "devId", "cam2");
    }

    @Test
    public void theSearchFindsTheCameraAndAddsIt() throws InterruptedException {
        ActivityController<DevListConfigActivity> controller =
                Robolectric.buildActivity(DevListConfigActivity.class, intent(DevListConfigActivity.class, "cam12345", 1)).setup();
        DevListConfigActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_device_list);
        // The search result arrives later, so the wait polls until exactly one row exists and the
        // list is shown.
        waitFor(() -> list.getChildCount() == 1 && list.isShown());
        View row = list.getChildAt(0);
        assertEquals("Garden camera", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        TextView status = row.findViewById(R.id.tv_device_status);
        // An unbound camera's status cell shows the add label, and tapping it starts binding.
        assertEquals(activity.getString(R.string.pps_option_add), status.getText().toString());

        status.performClick();
        // The list redraws on the next frames: let the clock run while waiting.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getChildAt(0).findViewById(R.id.iv_status).isShown();
        });
        assertEquals("u1", bound().getString("ownerId"));
        // Binding sets the camera's password to the record's localKey.
        assertEquals(bound().getString("localKey"), bound().getJSONObject("camera").getString("password"));

        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(1012, shadowOf(activity).getResultCode());
        assertEquals("cam2", shadowOf(activity).getResultIntent().getStringExtra("extra_camera_uuid"));
        controller.pause().destroy();
    }

    @Test
    public void aCameraGivenTheWrongWifiPasswordIsNotFound() throws InterruptedException {
        ActivityController<DevListConfigActivity> controller =
                Robolectric.buildActivity(DevListConfigActivity.class, intent(DevListConfigActivity.class, "wrong", 1)).setup();
        // The search gets a second of real time before the main looper runs. With the wrong
        // password no camera is listed, so the search animation stays visible and the list is
        // empty.
        Thread.sleep(1000);
        idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.rl_search_ani).getVisibility());
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.rv_device_list)).getAdapter().getItemCount());
        controller.pause().destroy();
    }

    @Test
    public void theBindPageBindsTheCameraItFinds() throws InterruptedException {
        ActivityController<DeviceCameraBindActivity> controller =
                Robolectric.buildActivity(DeviceCameraBindActivity.class, intent(DeviceCameraBindActivity.class, "cam12345", 1)).setup();
        DeviceCameraBindActivity activity = controller.get();
        // Binding is done once cam2's record exists and its camera password equals its localKey.
        waitFor(() -> bound() != null && bound().getJSONObject("camera").getString("password").equals(bound().getString("localKey")));
        View finish = activity.findViewById(R.id.tv_finish);
        // The finish button appears later. The loop runs up to 100 rounds of a 20 ms sleep plus
        // 100 ms of looper time, and then the button must be shown.
        for (int i = 0; i < 100 && !finish.isShown(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(finish.isShown());
        finish.performClick();
        assertEquals(1012, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("cam2", result.getStringExtra("extra_device_id"));
        // The result hands back cam2's id and localKey, and the cloud's pairing entry for cam2 is
        // gone.
        assertEquals(bound().getString("localKey"), result.getStringExtra("extra_zz_camera_localkey"));
        assertNull(TuyaCloud.getInstance().find("pairing", "devId", "cam2"));
        controller.pause().destroy();
    }
}
