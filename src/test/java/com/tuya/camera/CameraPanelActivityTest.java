/*
 * Robolectric tests of the camera panel: logging in and streaming live, full screen after a
 * rotation, panning by a drag, snapshots, recording, and a wrong password. openLive starts the
 * panel as the home screen does. It waits until the player for CAMERA previews and the progress
 * dialog has closed. Each test then drives the panel's views and waits on the player's state, on
 * toasts and on saved files. The gallery insert is replaced by a shadow that returns null, so
 * saved pictures are checked only as files.
 */
package com.tuya.camera;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import unnamed.CameraPlayerManager;
import unnamed.ProgressDialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Robolectric's legacy graphics can't decode the picture for the gallery: it is left out of it. */
@Config(shadows = CameraPanelActivityTest.NoGalleryDecode.class)
public class CameraPanelActivityTest extends CameraTestSupport {
    /**
     * Shadows MediaStore.Images.Media for this class's tests. insertImage returns null without
     * reading the file, so no decode is attempted.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class NoGalleryDecode {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            return null;
        }
    }

    /**
     * Set by openLive or by the wrong-password test, and destroyed at the end of each test.
     */
    private ActivityController<CameraPanelActivity> controller;

    @Before
    public void signIn() {
        loginAs("u1");
        // Storage and microphone permissions are granted before any panel starts.
        grantStorageAndMicrophone();
    }

    private CameraPanelActivity openLive() throws InterruptedException {
        controller = Robolectric.buildActivity(CameraPanelActivity.class, panelIntentFromHome()).setup();
        // Live is reached when the player previews and the loading dialog has closed.
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing() && !ProgressDialogHelper.isShowing());
        return controller.get();
    }

    private void click(CameraPanelActivity activity, int id) {
        // Looks the button up in the pager through onPage with the talkback button's id, then
        // clicks it.
        onPage((ViewGroup) activity.findViewById(R.id.pager), R.id.bt_camera_talkback, id).performClick();
    }

    @Test
    public void connectsAndShowsTheLiveStream() throws InterruptedException {
        CameraPanelActivity activity = openLive();
        assertTrue(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsLogined());
        // The stream starts at standard quality, as shown in the quality label.
        assertEquals(activity.getString(R.string.pps_standard), ((TextView) activity.findViewById(R.id.tv_quality)).getText().toString());
        // Full screen: the phone turns, the same panel goes on streaming and shows its full-screen bars.
        activity.findViewById(R.id.iv_screen).performClick();
        // A copy of the current configuration set to landscape is applied. assertSame then shows
        // the panel handled the change itself instead of being recreated.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        idle();
        assertSame(activity, controller.get());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_camera_full_top_bar).getVisibility());
        assertTrue(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing());
        controller.pause().destroy();
    }

    /** A finger dragged across the picture, from x to x + dx. */
    private static void drag(View view, float x, float dx) {
        // All events share down as their down time; the four moves come 20 ms apart and the up
        // comes at 100 ms. For x 300 and dx 120 the finger passes 330, 360, 390 and 420 and lifts
        // at 420, always at y 300.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 4, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, 300, 0));
    }

    @Test
    public void dragPansTheCameraAndTheLiveViewAndSnapshotShowThePannedPicture() throws Exception {
        CameraPanelActivity activity = openLive();
        // Dragging right pans the camera by +50: the picture is a grey ramp that starts at the pan.
        drag(activity.findViewById(R.id.previewView), 300, 120);
        // The pan in the camera's cloud record becomes 50 after the drag, and the live picture's
        // brightness matches it.
        waitFor(() -> camera().getJSONObject("camera").getIntValue("pan") == 50);
        assertEquals(50, liveBrightness(activity.getCameraView()));
        click(activity, R.id.bt_camera_snap_screen);
        String prefix = activity.getString(R.string.pps_photo_saved) + ":";
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        // The toast holds the saved path after the prefix, which is cut off to open the file.
        File photo = new File(ShadowToast.getTextOfLatestToast().toString().substring(prefix.length()));
        // The JPEG is written after success is reported.
        waitFor(() -> photo.length() > 0);
        // ImageIO decodes the JPEG, and the low byte of getRGB is the blue channel, equal to the
        // grey level. At x 0 it is the pan, 50, and at x 100 it is 150, one level per pixel, each
        // within 8 to allow for JPEG loss.
        BufferedImage picture = ImageIO.read(photo);
        assertEquals(160, picture.getWidth());
        assertEquals(50, picture.getRGB(0, 45) & 0xff, 8);
        assertEquals(150, picture.getRGB(100, 45) & 0xff, 8);
        controller.pause().destroy();
    }

    @Test
    public void recordStartsCountsAndSavesAFile() throws Exception {
        CameraPanelActivity activity = openLive();
        click(activity, R.id.bt_camera_record_screen);
        TextView time = activity.findViewById(R.id.tv_record_time);
        // Recording has started once the player records and the timer shows zero.
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPlayRecording() && "00:00:00".equals(time.getText().toString()));
        // Two seconds of main-looper time let the timer tick, so its text must have moved on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse("00:00:00".equals(time.getText().toString()));

        click(activity, R.id.bt_camera_record_screen);
        // A second tap stops recording. After the saved toast, exactly one mp4 must be in the
        // app's Camera folder on external storage.
        waitFor(() -> activity.getString(R.string.pps_video_saved).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Camera");
        File[] videos = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        // ISO-8859-1 maps each byte to one character, so the raw file can be searched for the ftyp
        // box that MP4 files carry.
        assertTrue(new String(Files.readAllBytes(videos[0].toPath()), "ISO-8859-1").contains("ftyp"));
        assertFalse(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPlayRecording());
        controller.pause().destroy();
    }

    @Test
    public void aWrongCameraPasswordShowsTheFailure() throws InterruptedException {
        // panelIntent is given the password, here a wrong one. The toast reports the failed
        // connection, the player is not logged in and no loading dialog is left.
        controller = Robolectric.buildActivity(CameraPanelActivity.class, panelIntent("wrong")).setup();
        CameraPanelActivity activity = controller.get();
        waitFor(() -> activity.getString(R.string.pps_connectipc_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(CameraPlayerManager.getInstance().getPlayer(CAMERA).IsLogined());
        assertFalse(ProgressDialogHelper.isShowing());
        controller.pause().destroy();
    }
}
