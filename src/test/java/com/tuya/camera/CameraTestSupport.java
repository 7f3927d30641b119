package com.tuya.camera;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dormelin.ppsplayer.GLFrameRenderer;
import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import unnamed.CameraPlayerManager;
import unnamed.GlobalPreferences;

import testsupport.AppTestBase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the camera tests share: the seeded camera, its intent and waiting for the player's threads. */
abstract class CameraTestSupport extends AppTestBase {
    static final String CAMERA = "cam1";

    /** The player cache outlives a test: log the camera out, as leaving the panel for good does. */
    @After
    public void disconnectCamera() {
        CameraPlayerManager.getInstance().disconnect(CAMERA);
    }

    static Intent panelIntent(String password) {
        return new Intent(RuntimeEnvironment.getApplication(), com.tuya.camera.activity.CameraPanelActivity.class)
                .putExtra("extra_camera_uuid", CAMERA)
                .putExtra("extra_camera_name", "Door camera")
                .putExtra("extra_camera_product_id", "ppscam01")
                .putExtra("extra_camera_local_key", password);
    }

    /** What a user does to reach the camera: the home screen, a tap on its row; the intent that opens its panel. */
    static Intent panelIntentFromHome() {
        GlobalPreferences.putBoolean("add_device_has_tip", true);
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        idle();
        ViewGroup list = home.findViewById(com.tuya.smart.home.R.id.recycle_devicelist);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(com.tuya.smart.home.R.id.tv_device_title);
            if (title != null && "Door camera".contentEquals(title.getText())) {
                row.findViewById(com.tuya.smart.home.R.id.rl_device).performClick();
                idle();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no camera on the home screen");
    }

    static JSONObject camera() {
        return TuyaCloud.getInstance().find("devices", "devId", CAMERA);
    }

    static void grantStorageAndMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The player answers on its own threads: runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("still waiting");
    }

    /** The first view with the id inside the pager page that holds pageMarkerId. */
    /** The brightness of the live view's picture at row 45, column 0 (the picture is 160 wide). */
    static int liveBrightness(ViEAndroidGLES20 view) throws ReflectiveOperationException {
        Field renderer = ViEAndroidGLES20.class.getDeclaredField("renderer");
        renderer.setAccessible(true);
        return ((GLFrameRenderer) renderer.get(view)).y.get(45 * 160) & 0xff;
    }

    static View onPage(ViewGroup pager, int pageMarkerId, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(pageMarkerId) != null) {
                return page.findViewById(id);
            }
        }
        throw new AssertionError("no page with " + pageMarkerId);
    }
}
