package com.tuya.camera;

import android.content.ContentResolver;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.tuya.camera.activity.CameraPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.CameraPlayerManager;
import unnamed.ProgressDialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Robolectric's legacy graphics can't decode the picture for the gallery: it is left out of it. */
@Config(shadows = CameraPanelActivityTest.NoGalleryDecode.class)
public class CameraPanelActivityTest extends CameraTestSupport {
    @Implements(MediaStore.Images.Media.class)
    public static class NoGalleryDecode {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            return null;
        }
    }

    private ActivityController<CameraPanelActivity> controller;

    @Before
    public void signIn() {
        loginAs("u1");
        grantStorageAndMicrophone();
    }

    private CameraPanelActivity openLive() throws InterruptedException {
        controller = Robolectric.buildActivity(CameraPanelActivity.class, panelIntent("k3yCam1")).setup();
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing() && !ProgressDialogHelper.isShowing());
        return controller.get();
    }

    private void click(CameraPanelActivity activity, int id) {
        onPage((ViewGroup) activity.findViewById(R.id.pager), R.id.bt_camera_talkback, id).performClick();
    }

    @Test
    public void connectsAndShowsTheLiveStream() throws InterruptedException {
        CameraPanelActivity activity = openLive();
        assertTrue(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsLogined());
        assertEquals(activity.getString(R.string.pps_standard), ((TextView) activity.findViewById(R.id.tv_quality)).getText().toString());
        controller.pause().destroy();
    }

    @Test
    public void snapshotWritesThePicture() throws Exception {
        CameraPanelActivity activity = openLive();
        click(activity, R.id.bt_camera_snap_screen);
        String prefix = activity.getString(R.string.pps_photo_saved) + ":";
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        File photo = new File(ShadowToast.getTextOfLatestToast().toString().substring(prefix.length()));
        // The picture is compressed as JPEG (Robolectric's legacy graphics write its description).
        assertTrue(photo.isFile() && photo.length() > 0);
        controller.pause().destroy();
    }

    @Test
    public void recordStartsCountsAndSavesAFile() throws Exception {
        CameraPanelActivity activity = openLive();
        click(activity, R.id.bt_camera_record_screen);
        TextView time = activity.findViewById(R.id.tv_record_time);
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPlayRecording() && "00:00:00".equals(time.getText().toString()));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse("00:00:00".equals(time.getText().toString()));

        click(activity, R.id.bt_camera_record_screen);
        waitFor(() -> activity.getString(R.string.pps_video_saved).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Camera");
        File[] videos = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertTrue(new String(Files.readAllBytes(videos[0].toPath()), "ISO-8859-1").contains("ftyp"));
        assertFalse(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPlayRecording());
        controller.pause().destroy();
    }

    @Test
    public void aWrongCameraPasswordShowsTheFailure() throws InterruptedException {
        controller = Robolectric.buildActivity(CameraPanelActivity.class, panelIntent("wrong")).setup();
        CameraPanelActivity activity = controller.get();
        waitFor(() -> activity.getString(R.string.pps_connectipc_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsLogined());
        assertFalse(ProgressDialogHelper.isShowing());
        controller.pause().destroy();
    }
}
