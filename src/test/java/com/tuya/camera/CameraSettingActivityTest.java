package com.tuya.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.syteno.stencil.R;
import com.tuya.camera.activity.CameraSettingActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.CameraPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraSettingActivityTest extends CameraTestSupport {
    private CameraSettingActivity activity;

    /** The panel has logged the camera in before its settings open. */
    @Before
    public void openSettingsOfALoggedInCamera() throws InterruptedException {
        loginAs("u1");
        final boolean[] connected = new boolean[1];
        CameraPlayerManager.getInstance().connect(CAMERA, CAMERA, "admin", "k3yCam1", new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String s) {
                connected[0] = true;
            }

            @Override
            public void PPFailureError(String s) {
            }
        });
        waitFor(() -> connected[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingActivity.class)
                .putExtra("extra_camera_uuid", CAMERA)
                .putExtra("extra_camera_name", "Door camera")
                .putExtra("extra_camera_product_id", "ppscam01");
        activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_setting);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    private void clickRow(int index) {
        RecyclerView list = activity.findViewById(R.id.rv_setting);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void renameChangesTheDeviceName() throws InterruptedException {
        clickRow(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Garden camera");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Garden camera".equals(camera().getString("name")));
        waitFor(() -> activity.getString(R.string.success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void removeTakesTheCameraOffTheDeviceList() throws InterruptedException {
        activity.findViewById(R.id.tv_device_remove).performClick();
        confirm();
        waitFor(() -> activity.isFinishing());
        assertNull(TuyaCloud.getInstance().find("devices", "devId", CAMERA));
        assertEquals(11102, shadowOf(activity).getResultCode());
    }

    @Test
    public void formattingTheSdCardReportsProgressTo100() throws InterruptedException {
        clickRow(6);
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 10 && progress.getProgress() < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            idle();
        }
        assertEquals(100, progress.getProgress());
        assertEquals(activity.getString(R.string.pps_format_succeed), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera().getJSONObject("camera").getJSONObject("records").isEmpty());
    }
}
