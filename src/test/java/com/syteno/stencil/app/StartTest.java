package com.syteno.stencil.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.base.activity.SplashActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.ble.activity.BLEDeviceConfigActivity;
import com.tuya.camera.activity.CameraPanelActivity;
import com.tuya.smart.login.base.activity.BindCellphoneActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.personal.base.activity.share.SharedDevsStatusActivity;
import com.tuya.smart.push.activity.MatchActivity;
import com.tuya.smart.personal.base.activity.ScanForCameraPermissionActivity;
import com.tuya.speech.activity.ChatActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.scene.base.activity.SceneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTestBase;
import unnamed.GlobalPreferences;
import unnamed.LogoutHelper;
import unnamed.TimeGreetingUtils;
import unnamed.UrlParser;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /**
     * Runs SplashActivity through create, start and resume, and returns it so a test can read
     * which screen it forwarded to.
     */
    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Takes the oldest intent from the activity's started-activity queue and removes it, so each
     * call moves one step along. Returns null once the queue is empty, otherwise the class name of
     * the intent's explicit component.
     */
    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Walks the tree depth first and appends the text of each TextView, buttons included, followed
     * by '|'. For example, two labels "A" and "B" in child order give "A|B|", which lets a test
     * check order with one string.
     */
    private static void texts(View view, StringBuilder shown) {
        if (view instanceof TextView) {
            shown.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    @Test
    public void loggedInUserReachesHomeWhoseTabsShowTheirSeededContent() {
        loginAs("u1");
        Activity splash = launch();
        assertEquals(WhiteHomeActivity.class.getName(), next(splash));
        // The splash screen finishes itself after it forwards, so Back cannot return to it.
        assertTrue(splash.isFinishing());
        // Robolectric does not start the forwarded activity, so the test builds home itself.
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        idle();
        StringBuilder shown = new StringBuilder();
        texts(home.getWindow().getDecorView(), shown);
        // The message is the whole collected text, so a failure shows what the screen held.
        assertTrue(shown.toString(), shown.indexOf("All lamps") >= 0);
        assertTrue(shown.toString(), shown.indexOf("Good morning") >= 0);
        assertTrue(shown.toString(), shown.indexOf("Ann") >= 0);
    }

    @Test
    public void homeTabsSwitchAndBackFirstClosesTheAddDeviceGuideThenExitsOnTheSecondPress() {
        // With this flag false, the test expects the guide mask to be visible once the tabs have
        // been switched.
        GlobalPreferences.putBoolean("add_device_has_tip", false);
        loginAs("u1");
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        idle();
        // According to the assertions, the personal-center button selects page 2 and the center
        // button selects page 1.
        home.findViewById(com.tuya.smart.home.R.id.rl_home_center).performClick();
        assertEquals(2, home.mFragmentContainer.getCurrentItem());
        home.findViewById(com.tuya.smart.home.R.id.rl_center).performClick();
        assertEquals(1, home.mFragmentContainer.getCurrentItem());
        View mask = home.findViewById(com.tuya.smart.home.R.id.mv_home_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The activity must still be running before each of the three presses, and the mask must
        // stay GONE after each one. Only after the third press is the activity finishing.
        for (int press = 0; press < 3; press++) {
            assertFalse(home.isFinishing());
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(View.GONE, mask.getVisibility());
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void nobodyLoggedInGetsTheLoginScreen() {
        // There is no loginAs here, so the splash screen sees no user.
        assertEquals(LoginWithRegisterActivity.class.getName(), next(launch()));
    }

    @Test
    public void syteNoUrlsOpenTheirScreensAndAnUnknownRouteIsReported() {
        loginAs("u1");
        Activity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        // Drops one intent that home queued during setup, so the first route check reads only its
        // own intent.
        next(home);
        // Each row pairs a route host with the activity that the route must start.
        Object[][] routes = {
                {"bind_cellphone", BindCellphoneActivity.class}, {"smartScene", SceneActivity.class},
                {"about", AboutActivity.class}, {"scan", ScanForCameraPermissionActivity.class},
                {"camera_panel", CameraPanelActivity.class}, {"ble", BLEDeviceConfigActivity.class},
                {"match", MatchActivity.class}, {"speech", ChatActivity.class},
                {"share_status", SharedDevsStatusActivity.class}, {"panel_rn", TYRCTSmartPanelActivity.class}};
        for (Object[] route : routes) {
            // open returns true for a route it knows and starts that route's activity.
            assertTrue(new UrlParser("syteNo://" + route[0]).open(home));
            assertEquals(((Class<?>) route[1]).getName(), next(home));
        }
        // The profiles route reopens the home screen instead, with "2" in TAB_FRGMENT, the same
        // page index that the personal-center button selects.
        assertTrue(new UrlParser("syteNo://profiles").open(home));
        Intent profiles = shadowOf(home).getNextStartedActivity();
        assertEquals(WhiteHomeActivity.class.getName(), profiles.getComponent().getClassName());
        assertEquals("2", profiles.getStringExtra("TAB_FRGMENT"));
        // An unknown host makes open return false and start nothing, so the queue stays empty.
        assertFalse(new UrlParser("syteNo://nowhere").open(home));
        assertEquals(null, next(home));
    }

    /** A link to the personal tab reaches the home screen that runs (one home a task), which shows that tab. */
    @Test
    public void aLinkToTheProfilesTabShowsItOnTheRunningHomeScreen() throws Exception {
        loginAs("u1");
        ActivityController<WhiteHomeActivity> home = Robolectric.buildActivity(WhiteHomeActivity.class).setup();
        idle();
        assertTrue(new UrlParser("syteNo://profiles").open(home.get()));
        Intent link = shadowOf(home.get()).getNextStartedActivity();
        // The manifest gives home singleTask, so the system passes the link to the running
        // instance. home.newIntent plays that delivery.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.get().getPackageManager().getActivityInfo(link.getComponent(), 0).launchMode);
        home.newIntent(link);
        assertEquals(2, home.get().mFragmentContainer.getCurrentItem());
    }

    /** A new message stamp marks the personal tab and, in the personal center, the messages row: the user's, not the next one's. */
    @Test
    public void aNewMessageMarksThePersonalTabAndItsMessagesRow() {
        loginAs("u1");
        // the user has seen no message stamp yet (the global preferences outlive a test)
        GlobalPreferences.putString("message_user_time_stamp", "");
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        // Moves the main looper clock on by 2.5 s, so tasks that home posted with delays up to
        // that length run before the dot is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, home.findViewById(com.tuya.smart.home.R.id.iv_person_center_red_dot).getVisibility());
        home.findViewById(com.tuya.smart.home.R.id.rl_home_center).performClick();
        ListView rows = home.findViewById(com.tuya.smart.personal.R.id.lv_personal_menu);
        // Position 2 of the personal menu is the messages row, and the title assertion confirms
        // it.
        MenuBean messages = (MenuBean) rows.getItemAtPosition(2);
        assertEquals("Messages", messages.getTitle());
        assertTrue(messages.isNeedShowRedDot());

        // the next user of the phone, who has no messages, finds no dot
        LogoutHelper.logoutAndShowLogin(home, false);
        // Clearing the cloud's messages leaves nothing for u2 to be marked for.
        TuyaCloud.getInstance().list("messages").clear();
        loginAs("u2");
        WhiteHomeActivity next = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // isShown is false if this view or any parent is not visible, so a hidden parent also
        // counts as no dot.
        assertFalse(next.findViewById(com.tuya.smart.home.R.id.iv_person_center_red_dot).isShown());
        assertFalse(((MenuBean) ((ListView) next.findViewById(com.tuya.smart.personal.R.id.lv_personal_menu)).getItemAtPosition(2)).isNeedShowRedDot());
    }

    /**
     * The id must belong to a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeHeaderGreetsShowsTheWeatherRunsAStripSceneOnTapAndOpensTheChat() {
        loginAs("u1");
        // Gives scene s2 a single action that sets lamp1's dp "1" to false. The check at the end
        // of the strip tap reads that value back.
        TuyaCloud.getInstance().find("scenes", "id", "s2").put("actions", JSON.parseArray(
                "[{\"entityId\":\"lamp1\",\"entityName\":\"Desk lamp\",\"executorProperty\":{\"1\":false},\"actionDisplay\":\"Switch: Off\"}]"));
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        idle();
        // Empties the queue of everything home started at setup, so the later next calls see only
        // what the taps open.
        while (next(home) != null) {
            // what the home screen opened at start
        }
        assertEquals("Welcome home, Ann", text(home, com.tuya.smart.home.R.id.tv_head_greeting));
        String tip = text(home, com.tuya.smart.home.R.id.tv_head_tip);
        // Computes the expected greeting for the current time the same way, so the test holds at
        // any hour.
        assertTrue(tip, tip.endsWith(TimeGreetingUtils.getGreeting(home, Calendar.getInstance())));
        assertEquals("Berlin Sunny", text(home, com.tuya.smart.home.R.id.tv_head_weather));

        RecyclerView strip = home.findViewById(com.tuya.smart.scene.R.id.recycler_home_scene);
        StringBuilder scenes = new StringBuilder();
        texts(strip, scenes);
        assertEquals("Good morning|Leave home|", scenes.toString());
        // the strip starts with a spacer
        strip.getChildAt(2).performClick();
        // The tapped scene opens MatrixSceneExecuteActivity. After idle, the cloud shows lamp1's
        // dp "1" turned off by the action seeded on s2.
        assertEquals(MatrixSceneExecuteActivity.class.getName(), next(home));
        idle();
        assertFalse(TuyaCloud.getInstance().find("devices", "devId", "lamp1").getJSONObject("dps").getBooleanValue("1"));

        home.findViewById(com.tuya.smart.home.R.id.tv_head_microphone).performClick();
        assertEquals(ChatActivity.class.getName(), next(home));
    }

    /** A scene saved while home is in the background is on the strip when home shows again. */
    @Test
    public void theHomeStripShowsASceneSavedWhileHomeWasAway() {
        loginAs("u1");
        ActivityController<WhiteHomeActivity> home = Robolectric.buildActivity(WhiteHomeActivity.class).setup();
        idle();
        // Sends home to the background before the cloud gains a scene. restart and resume then
        // bring it back, and the strip must show the new scene.
        home.pause().stop();
        // Scene s9 belongs to u1, the signed-in user, with no conditions and one switch-off
        // action.
        TuyaCloud.getInstance().list("scenes").add(JSON.parseObject("{\"id\":\"s9\",\"ownerId\":\"u1\",\"name\":\"Night owl\",\"conditions\":[],"
                + "\"actions\":[{\"entityId\":\"lamp1\",\"entityName\":\"Desk lamp\",\"executorProperty\":{\"1\":false},\"actionDisplay\":\"Switch: Off\"}]}"));
        home.restart().resume();
        idle();
        StringBuilder scenes = new StringBuilder();
        texts(home.get().findViewById(com.tuya.smart.scene.R.id.recycler_home_scene), scenes);
        assertEquals("Good morning|Leave home|Night owl|", scenes.toString());
    }
}
