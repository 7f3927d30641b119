/*
 * Drives the camera settings screen through the app's own path under Robolectric. Each test logs
 * in, opens the camera's panel from the home screen, waits for the live preview, taps the panel's
 * more button and builds the settings activity from the intent the panel asked to start. Tests
 * then click rows of the settings list, answer the dialogs those clicks raise and wait for the
 * effect in the cloud record returned by camera(), in the latest toast or back in the panel. The
 * panel is kept as a controller so that a test can pause and resume it and the teardown can
 * destroy it.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.tuya.camera.activity.CameraPanelActivity;
import com.tuya.camera.activity.CameraSettingActivity;
import com.tuya.smart.login.base.activity.AccountVerifyActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.CameraPlayerManager;
import unnamed.ProgressDialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraSettingActivityTest extends CameraTestSupport {
    /**
     * Held as a controller rather than as the activity, since the flip test and the teardown need
     * its pause, resume and destroy steps.
     */
    private ActivityController<CameraPanelActivity> panel;
    private CameraSettingActivity activity;

    /** From home to the camera's panel, live, and from there to its settings. */
    @Before
    public void openSettingsFromThePanel() throws InterruptedException {
        loginAs("u1");
        grantStorageAndMicrophone();
        panel = Robolectric.buildActivity(CameraPanelActivity.class, panelIntentFromHome()).setup();
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing() && !ProgressDialogHelper.isShowing());
        panel.get().findViewById(R.id.iv_camera_more).performClick();
        // Robolectric only records the intent the more button started and launches nothing, so the
        // settings activity is built from that recorded intent on the next line.
        Intent intent = shadowOf(panel.get()).getNextStartedActivity();
        activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_setting);
        // The rows arrive after setup returns, so the test waits for all seven; the positions the
        // tests click (0, 3, 4 and 6) rely on this count.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // The list has no real window to size it, so it is measured and laid out by hand; without
        // a layout no view holders exist and findViewHolderForAdapterPosition in clickRow would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @After
    public void closePanel() {
        // JUnit runs this subclass @After before the inherited one, so the panel is destroyed
        // before the base class disconnects the camera's player.
        panel.pause().destroy();
    }

    /**
     * The position is an adapter position and must already be laid out; the trailing idle() runs
     * the work the click posted, so the dialog it opens is the latest one when the caller looks it
     * up.
     */
    private void clickRow(int index) {
        RecyclerView list = activity.findViewById(R.id.rv_setting);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    /**
     * Searches depth first and returns the first EditText in child order, or null if there is
     * none; for a view that is neither an EditText nor a ViewGroup the loop condition fails at
     * once and null is returned.
     */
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

    /**
     * Presses OK on whichever dialog opened last; the cast fails if that dialog is not a support
     * AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void renameChangesTheDeviceName() throws InterruptedException {
        // Row 0 opens the rename dialog; its text field is found by searching the dialog's decor
        // view, because the test does not look it up by id.
        clickRow(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Garden camera");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new name must reach the cloud's device record, not only the screen, and the success
        // toast must follow.
        waitFor(() -> "Garden camera".equals(camera().getString("name")));
        waitFor(() -> activity.getString(R.string.success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A flip in the settings shows in the panel's live view once the user comes back to it. */
    @Test
    public void flipTurnsThePictureOfTheLiveViewBehind() throws Exception {
        // The panel is paused as it would be while settings cover it, so the later resume runs the
        // path a user takes when coming back.
        panel.pause();
        RecyclerView list = activity.findViewById(R.id.rv_setting);
        // The switch inside row 3 is clicked, not the row itself; the cloud record must then hold
        // mirror value 3.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.sw_menu).performClick();
        waitFor(() -> camera().getJSONObject("camera").getIntValue("mirror") == 3);
        waitFor(() -> activity.getString(R.string.success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Leaving settings and then resuming the panel must restart the preview, which is awaited
        // before the picture is read.
        activity.onBackPressed();
        panel.resume();
        waitFor(() -> CameraPlayerManager.getInstance().getPlayer(CAMERA).IsPreviewing() && !ProgressDialogHelper.isShowing());
        // the grey ramp runs the other way: its brightest column is now the first
        assertEquals(159, liveBrightness(panel.get().getCameraView()));
    }

    @Test
    public void removeTakesTheCameraOffTheDeviceList() throws InterruptedException {
        // The remove button sits outside the list; confirming its dialog must finish the activity,
        // delete the device from the cloud and set result code 11102.
        activity.findViewById(R.id.tv_device_remove).performClick();
        confirm();
        waitFor(() -> activity.isFinishing());
        assertNull(TuyaCloud.getInstance().find("devices", "devId", CAMERA));
        assertEquals(11102, shadowOf(activity).getResultCode());
    }

    @Test
    public void formattingTheSdCardReportsProgressTo100() throws InterruptedException {
        // Row 6 asks for confirmation first, and only after that does a ProgressDialog appear.
        clickRow(6);
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Each round moves the main looper's clock on by one second and gives the player's thread
        // a short real pause; at most ten rounds run, fewer once progress reaches 100.
        for (int i = 0; i < 10 && progress.getProgress() < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            idle();
        }
        assertEquals(100, progress.getProgress());
        assertEquals(activity.getString(R.string.pps_format_succeed), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera().getJSONObject("camera").getJSONObject("records").isEmpty());
    }

    @Test
    public void motionSensitivityHighHandsTheCameraTheUsersAlarmAddressThenTheSensitivity() throws InterruptedException {
        // The alarm address is set on the user's domain before the sheet opens; the camera must
        // then receive this address with /camera.json appended.
        TuyaCloud.getInstance().find("users", "uid", "u1").getJSONObject("domain").put("pxApiUrl", "http://alarms.localhost:8086");
        clickRow(4);
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_sheet);
        // Builds the sheet's second entry afresh to check its label, then clicks that view at
        // position 1 with id 1.
        View high = sheet.getAdapter().getView(1, null, sheet);
        assertEquals(activity.getString(R.string.pps_movement_high), ((TextView) high).getText().toString());
        sheet.performItemClick(high, 1, 1);
        JSONObject state = camera().getJSONObject("camera");
        // Waiting on sensitivity 2 first means alarm and config are already written when they are
        // read.
        waitFor(() -> state.getIntValue("sensitivity") == 2);
        assertEquals(1, state.getIntValue("alarm"));
        assertEquals("http://alarms.localhost:8086/camera.json", state.getJSONObject("config").getString("url"));
        waitFor(() -> activity.getString(R.string.success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        RecyclerView list = activity.findViewById(R.id.rv_setting);
        // The row's subtitle must show the new level once the call succeeds.
        TextView motion = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_menu_sub_title);
        assertEquals(activity.getString(R.string.pps_movement_high), motion.getText().toString());
    }

    /** A user who has just registered has the alarm address of their region (AZ outside China). */
    @Test
    public void motionSensitivityOfANewlyRegisteredUserTakesTheAddressOfTheirRegion() throws InterruptedException {
        // The phone code "1" and the account form the key "1-2025550123" under which the cloud
        // keeps the SMS code that the get-code click requested.
        Intent intent = new Intent(activity, AccountVerifyActivity.class)
                .putExtra(AccountVerifyActivity.EXTRA_ACCOUNT, "2025550123").putExtra(AccountVerifyActivity.EXTRA_PHONE_CODE, "1");
        AccountVerifyActivity register = Robolectric.buildActivity(AccountVerifyActivity.class, intent).setup().get();
        register.findViewById(R.id.btn_verify_get_code).performClick();
        idle();
        ((EditText) register.findViewById(R.id.et_verify_code)).setText(
                TuyaCloud.getInstance().state().getJSONObject("smsCodes").getString("1-2025550123"));
        ((EditText) register.findViewById(R.id.et_verify_password)).setText("secret3");
        register.findViewById(R.id.btn_verify_submit).performClick();
        idle();
        // The settings activity is still open from setup, so the motion row is used right after
        // the registration is submitted.
        clickRow(4);
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_sheet);
        sheet.performItemClick(sheet.getAdapter().getView(1, null, sheet), 1, 1);
        JSONObject state = camera().getJSONObject("camera");
        waitFor(() -> state.getIntValue("sensitivity") == 2);
        // Unlike the test above, no address is set on the user, so this URL comes from the region
        // the new user was given.
        assertEquals("http://az.localhost/camera.json", state.getJSONObject("config").getString("url"));
    }
}
