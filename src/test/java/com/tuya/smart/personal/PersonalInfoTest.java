/*
 * Drives the personal info area end to end: renaming, logout, phone binding, session expiry, the
 * gesture password and avatar changes. Results are checked against TuyaCloud's user records and
 * the signed-in TuyaUser. Screens are reached the way a user reaches them, mostly through
 * openPersonalInfo and started. Each next activity is built from the intent the previous one
 * started. Asynchronous work is awaited by polling with idle() or waitFor, and SocialLoginEntry is
 * registered on the shared Router before every test.
 */
package com.tuya.smart.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.component.crop.CropActivity;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.login.base.activity.BindCellphoneActivity;
import com.tuya.smart.login.base.activity.BindCellphoneSuccActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordGuideActivity;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import testsupport.AppTestBase;
import unnamed.GesturePasswordUtil;
import unnamed.LogoutHelper;
import unnamed.Router;
import unnamed.SocialLoginEntry;
import unnamed.UrlParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoTest extends AppTestBase {

    @Before
    public void routes() {
        // Runs before each test, so each test starts with this provider registered on the Router.
        Router.getInstance().registerProvider(new SocialLoginEntry());
    }

    @Test
    public void renameThenLogOut() {
        loginAs("u1");
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ListView info = (ListView) screen.findViewById(R.id.lv_personal_info);
        // Row 0 of the info list is the nickname, and tapping it opens a dialog with a text field.
        info.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // editText searches the dialog's whole view tree for the field, so no view id is needed.
        editText(dialog.getWindow().getDecorView()).setText("Annie");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new name must reach the cloud record, the signed-in user object and the row's
        // subtitle.
        assertEquals("Annie", TuyaCloud.getInstance().find("users", "uid", "u1").getString("nickName"));
        assertEquals("Annie", TuyaUser.getUserInstance().getUser().getNickName());
        // getView with a null convertView builds a fresh row, so the subtitle reflects the
        // adapter's current data.
        assertEquals("Annie", ((TextView) info.getAdapter().getView(0, null, info).findViewById(R.id.tv_menu_subtitle)).getText().toString());

        screen.findViewById(R.id.btn_personal_logout).performClick();
        idle();
        // After logout there is no cloud user and the SDK user is logged out. The next started
        // activity must be the login screen.
        assertNull(TuyaCloud.getInstance().currentUser());
        assertFalse(TuyaUser.getUserInstance().isLogin());
        assertEquals(LoginWithRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A nickname with characters of markup in it shows as it was typed, when the screen opens and after a rename. */
    @Test
    public void aNicknameShowsAsTyped() {
        // The cloud record is changed before login, so the screen loads a name holding &, < and a
        // digit.
        TuyaCloud.getInstance().find("users", "uid", "u1").put("nickName", "Tom & Jerry <3");
        loginAs("u1");
        ListView info = (ListView) openPersonalInfo().get().findViewById(R.id.lv_personal_info);
        assertEquals("Tom & Jerry <3", ((TextView) info.getAdapter().getView(0, null, info).findViewById(R.id.tv_menu_subtitle)).getText().toString());
        info.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Jerry <3 & Tom");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Jerry <3 & Tom", ((TextView) info.getAdapter().getView(0, null, info).findViewById(R.id.tv_menu_subtitle)).getText().toString());
    }

    /** Bob's number (+1 2025550100) is his account's: Ann cannot bind it, and binds a number of her own. */
    @Test
    public void bindPhoneNumber() {
        loginAs("u1");
        BindCellphoneActivity screen = Robolectric.buildActivity(BindCellphoneActivity.class).setup().get();
        // The first number belongs to another account and must be refused. The second is free and
        // must bind.
        for (String phone : new String[]{"2025550100", "2025550199"}) {
            ((EditText) screen.findViewById(R.id.et_phone_number)).setText(phone);
            screen.findViewById(R.id.btn_phone_get_code).performClick();
            idle();
            // The code is read from the cloud's smsCodes map under "1-" plus the number, for
            // example "1-2025550199".
            String code = TuyaCloud.getInstance().state().getJSONObject("smsCodes").getString("1-" + phone);
            ((EditText) screen.findViewById(R.id.et_phone_code)).setText(code);
            screen.findViewById(R.id.btn_phone_login_submit).performClick();
            idle();
            if (phone.endsWith("100")) {
                assertEquals("The phone number belongs to another account", ShadowToast.getTextOfLatestToast());
                // After the refusal, the submit button stays enabled and the stored mobile keeps
                // its old value.
                assertTrue(screen.findViewById(R.id.btn_phone_login_submit).isEnabled());
                assertEquals("13800000000", TuyaCloud.getInstance().find("users", "uid", "u1").getString("mobile"));
                // the next code is asked once the countdown is over
                shadowOf(android.os.Looper.getMainLooper()).idleFor(61, java.util.concurrent.TimeUnit.SECONDS);
            }
        }
        // Only the second number ends up stored, and the success screen follows.
        assertEquals("2025550199", TuyaCloud.getInstance().find("users", "uid", "u1").getString("mobile"));
        assertEquals(BindCellphoneSuccActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        loginAs("u1");
        // Calls the session-invalid logout directly with the application context. The toast, the
        // cleared user and the login screen started from the application are then checked.
        LogoutHelper.logoutOnSessionInvalid(RuntimeEnvironment.getApplication());
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertNull(TuyaUser.getUserInstance().getUser());
        assertEquals(LoginWithRegisterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pull on the home list after the session ended: the list and the header both fail, one login screen opens. */
    @Test
    public void anExpiredSessionOpensOneLoginScreenForAllTheCallsItFails() throws Exception {
        loginAs("u1");
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        idle();
        // Drains every intent started while the home screen came up, so the checks below see only
        // what the refresh starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen opened at start
        }
        // Ending the session makes the following cloud calls fail as expired.
        TuyaCloud.getInstance().endSession();
        // Reflection reaches SwipeRefreshLayout's private mListener, so a refresh can be fired as
        // a pull would fire it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(com.tuya.smart.home.R.id.swipe_container))).onRefresh();
        idle();
        assertEquals(LoginWithRegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A null second intent proves only one login screen was started for both failed calls, and
        // one toast matches that.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Home → personal tab → the user's header, which opens personal info. */
    private static ActivityController<PersonalInfoActivity> openPersonalInfo() {
        // Builds a fresh home screen and opens personal info from it.
        return openPersonalInfo(Robolectric.buildActivity(WhiteHomeActivity.class).setup().get());
    }

    private static ActivityController<PersonalInfoActivity> openPersonalInfo(WhiteHomeActivity home) {
        idle();
        // Opens the personal tab first, then taps the user header on it.
        home.findViewById(com.tuya.smart.home.R.id.rl_home_center).performClick();
        home.findViewById(R.id.rl_personal_user).performClick();
        // Other intents started on the way are skipped until one targets PersonalInfoActivity. The
        // controller is returned so tests can pause and resume that screen.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (PersonalInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(PersonalInfoActivity.class, next).setup();
            }
        }
        // Reached only when no started intent targets personal info.
        throw new AssertionError("personal info did not open");
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Takes the next intent started from `from`, asserts its target class, then builds and
        // sets up that activity. When nothing was started, getComponent on the null intent throws
        // and the test fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The rows of a menu list: title and sub title, and "on"/"off" for a row with a switch. */
    private static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        // Rows come from getView, not from the ListView's children, so no layout or population is
        // needed. Each row is written as the title, a space and the subtitle. Then " on" or " off"
        // is added if the switch is visible, and "|" ends the row. An empty subtitle therefore
        // gives two spaces, as in "Gesture password  on|". A row without a switch reads like
        // "Change gesture |".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.tv_menu_title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_menu_subtitle)).getText());
            Switch toggle = (Switch) row.findViewById(R.id.sw_menu);
            shown.append(toggle.getVisibility() == View.VISIBLE ? (toggle.isChecked() ? " on" : " off") : "").append('|');
        }
        return shown.toString();
    }

    /** Draws one stroke through the pad's nodes (numbered 1-9 row by row). */
    private static void draw(Activity pad, int... nodes) {
        ViewGroup grid = (ViewGroup) pad.findViewById(R.id.gl_gesture_pad);
        // The loop runs nodes.length + 1 times. It sends DOWN on the first node, MOVE on each
        // later one, and a final UP that repeats the last node through Math.min. For 1, 2, 3 that
        // gives DOWN 1, MOVE 2, MOVE 3, UP 3. An empty array would index -1 and throw.
        for (int i = 0; i <= nodes.length; i++) {
            // Node n is the grid's child at index n - 1.
            View node = grid.getChildAt(nodes[Math.min(i, nodes.length - 1)] - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event lands at the node's centre, taken from its layout bounds in grid
            // coordinates. An unlaid grid would put every centre at 0, 0.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (node.getLeft() + node.getRight()) / 2f,
                    (node.getTop() + node.getBottom()) / 2f, 0));
        }
    }

    private static String tip(Activity pad) {
        return ((TextView) pad.findViewById(R.id.tv_gesture_tip)).getText().toString();
    }

    @Test
    public void gesturePasswordIsSetChangedAfterVerifyingAndTurnedOffFromPersonalInfo() {
        loginAs("u1");
        ActivityController<PersonalInfoActivity> controller = openPersonalInfo();
        PersonalInfoActivity screen = controller.get();
        ListView security = (ListView) screen.findViewById(R.id.lv_personal_function);
        // The rows string is the failure message, so a mismatch prints the whole list.
        assertTrue(rows(security), rows(security).contains("Gesture password Not set|"));

        // Row 1 is the gesture password row, and with no password set, tapping it opens the guide.
        security.performItemClick(null, 1, 1);
        GesturePasswordGuideActivity guide = started(screen, GesturePasswordGuideActivity.class);
        guide.findViewById(R.id.btn_gesture_guide_setup).performClick();
        GesturePasswordActivity setup = started(guide, GesturePasswordActivity.class);
        idle();
        // The first stroke asks for confirmation, and the matching second stroke saves the pattern
        // and finishes the pad.
        draw(setup, 1, 2, 3, 6, 9);
        assertEquals("Draw it again to confirm", tip(setup));
        draw(setup, 1, 2, 3, 6, 9);
        assertTrue(setup.isFinishing());

        // Pausing and resuming makes the screen rebuild its rows. Now the switch shows on and a
        // change row appears.
        controller.pause().resume();
        assertTrue(rows(security), rows(security).contains("Gesture password  on|Change gesture |"));
        // Row 2 is the change row. The pad first checks the current pattern: it rejects 7-5-3,
        // accepts 1-2-3-6-9, then takes the new pattern twice.
        security.performItemClick(null, 2, 2);
        GesturePasswordActivity change = started(screen, GesturePasswordActivity.class);
        idle();
        draw(change, 7, 5, 3);
        assertEquals("Wrong gesture password", tip(change));
        draw(change, 1, 2, 3, 6, 9);
        assertEquals("Draw the new gesture password", tip(change));
        draw(change, 7, 5, 3);
        draw(change, 7, 5, 3);
        assertTrue(change.isFinishing());
        // The stored value is the encoded node string, here "753" for the stroke 7, 5, 3.
        assertEquals(GesturePasswordUtil.encodePassword("753"), unnamed.UserPreferences.getString("gesture_password"));

        controller.pause().resume();
        ((Switch) security.getAdapter().getView(1, null, security).findViewById(R.id.sw_menu)).performClick();
        // The switch is clicked on a freshly built row view, and that click alone turns gesture
        // checking off.
        assertFalse(GesturePasswordUtil.isGestureEnabled());
        controller.pause().resume();
        assertTrue(rows(security), rows(security).contains("Gesture password  off|"));
    }

    @Test
    public void fiveWrongGesturesLockThePadEvenForTheRightOne() {
        loginAs("u1");
        // A password is stored directly and the pad opens in verify mode, so the setup screens are
        // skipped.
        GesturePasswordUtil.savePassword(GesturePasswordUtil.encodePassword("1236"));
        Intent verify = new Intent().putExtra("mode_type", GesturePasswordUtil.MODE_VERIFY);
        GesturePasswordActivity pad = Robolectric.buildActivity(GesturePasswordActivity.class, verify).setup().get();
        idle();
        // After five wrong strokes the correct pattern is still refused with the lock tip, and the
        // pad stays open.
        for (int i = 0; i < 5; i++) {
            draw(pad, 9, 8, 7);
        }
        draw(pad, 1, 2, 3, 6);
        assertEquals("Too many wrong tries, try again later", tip(pad));
        assertFalse(pad.isFinishing());
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
        loginAs("u1");
        PersonalInfoActivity screen = openPersonalInfo().get();
        screen.findViewById(R.id.tv_personal_head).performClick();
        // The chooser dialog offers the camera or a picture from the phone.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.choose_from_camera).performClick();
        // the phone asks for the camera; the user allows it
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no permission prompt, so the grant is delivered by calling
        // onRequestPermissionsResult with request code 13.
        screen.onRequestPermissionsResult(13, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // the camera app writes its photo to the file the screen's content uri stands for
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // The photo file sits in the app's external files dir at deletable/avatar/ plus the user
        // id. The capture intent's output extra must be its FileProvider uri.
        File photoFile = new File(screen.getExternalFilesDir(null), "deletable/avatar/u1");
        assertEquals(FileProvider.getUriForFile(screen, "com.elderix.smart.provider", photoFile), capture.getParcelableExtra("output"));
        // An 80 by 60 solid-colour PNG is written to that file, where the camera app would have
        // saved its photo.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the capture with RESULT_OK makes the screen start the crop.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // The crop activity's own result code and intent are handed back to the screen.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // saving asks to read the storage; allowed, the kept crop is saved
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage read is granted the same way, here with request code 3.
        screen.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        JSONObject user = TuyaCloud.getInstance().find("users", "uid", "u1");
        // Polls up to 250 times at 20 ms intervals, calling idle() between checks, until headPic
        // is no longer empty.
        for (int i = 0; i < 250 && user.getString("headPic").isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        String headPic = user.getString("headPic");
        assertTrue(headPic, headPic.contains("/avatar/u1"));
        // The storage key is the part of headPic from "avatar/" onward. Its stored size must be
        // positive, which shows bytes were uploaded.
        assertTrue(TuyaCloud.getInstance().state().getJSONObject("storage").getJSONObject(headPic.substring(headPic.indexOf("avatar/"))).getLong("size") > 0);
        waitForPicture((ImageView) screen.findViewById(R.id.iv_personal_head));
    }

    /** Personal tab → personal info → avatar → a picture from the phone: it shows on both screens, and after a restart. */
    @Test
    public void avatarPickedFromThePhoneShowsOnBothPersonalScreensAndAfterARestart() throws Exception {
        loginAs("u1");
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        PersonalInfoActivity screen = openPersonalInfo(home).get();
        ImageView tab = (ImageView) home.findViewById(R.id.iv_personal_head);
        // Before any change, the tab shows the default user icon resource.
        assertEquals(R.drawable.ty_user_icon_default, shadowOf(tab.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.tv_personal_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // the user picks a photo from the phone's gallery
        File picture = new File(screen.getCacheDir(), "beach.png");
        Bitmap photo = Bitmap.createBitmap(90, 70, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xffcc6633);
        try (OutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper's own pick request is answered with the picture's file uri, as a gallery app
        // returns it.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read permission is granted before the crop result arrives, and no
        // onRequestPermissionsResult call follows in this test.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        waitForPicture((ImageView) screen.findViewById(R.id.iv_personal_head));
        waitForPicture(tab);

        // Running onCreate again and building a new home screen checks that both personal screens
        // load the picture again from stored data.
        RuntimeEnvironment.getApplication().onCreate();
        WhiteHomeActivity again = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        waitForPicture((ImageView) openPersonalInfo(again).get().findViewById(R.id.iv_personal_head));
        waitForPicture((ImageView) again.findViewById(R.id.iv_personal_head));
    }

    /** Waits until the view shows the uploaded picture (the square the crop made), not the default icon. */
    private static void waitForPicture(ImageView view) throws Exception {
        // The uploaded picture is recognised by a bitmap 50 pixels wide, the crop's square, which
        // the default icon drawable is not.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 50);
    }

    @Test
    public void aSignedOutUserWhoFollowsThePersonalInfoRouteGetsTheLoginScreen() {
        Activity entry = Robolectric.buildActivity(LoginWithRegisterActivity.class).setup().get();
        // The personal_info route returns true even for a signed-out user but leads to the login
        // screen. After login, the same route opens personal info.
        assertTrue(new UrlParser(UrlParser.buildUrl("personal_info")).open(entry));
        started(entry, LoginWithRegisterActivity.class);

        loginAs("u1");
        assertTrue(new UrlParser(UrlParser.buildUrl("personal_info")).open(entry));
        started(entry, PersonalInfoActivity.class);
    }

    private static EditText editText(View view) {
        // A depth-first search that returns the first EditText in child order, or null when there
        // is none. A null result makes the caller's setText throw.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
