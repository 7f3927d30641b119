/*
 * Tests the personal tab, the settings screen and the debug screens, some of them across a
 * simulated cold start. restart() puts the system and default locale back to US and runs the
 * application's onCreate again. Anything the tests see after that must therefore have been read
 * back from storage. titles() is shared with AboutTest for reading menu rows by title. Tests that
 * change global preferences or static config reset them in finally blocks, so later tests in the
 * same JVM start from the defaults.
 */
package com.tuya.smart.personal;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.personal.base.activity.EchoGuideActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.activity.config.AccountChangeActivity;
import com.tuya.smart.personal.base.activity.config.DebugActivity;
import com.tuya.smart.personal.base.activity.config.StencilConfigActivity;
import com.tuya.smart.personal.white.fragment.WhitePersonalCenterFragment;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import testsupport.AppTestBase;
import unnamed.AppConfigFactory;
import unnamed.AppInitializer;
import unnamed.BrowserRouterProvider;
import unnamed.Router;
import unnamed.VoiceAssistantUrls;
import unnamed.GlobalPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterTest extends AppTestBase {

    /** The titles of the menu rows the list shows. */
    static List<String> titles(ListView list) {
        // populateItems makes the shadowed ListView create its child views, which getChildAt
        // needs. Every row must hold a tv_menu_title TextView, or the cast throws.
        shadowOf(list).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_menu_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void personalTabShowsTheUserAndOpensSettings() {
        loginAs("u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist for the lookups below.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WhitePersonalCenterFragment.newInstance()).commitNow();
        idle();
        assertEquals("Ann", ((TextView) host.findViewById(R.id.tv_personal_nickname)).getText().toString());
        assertEquals("13800000000", ((TextView) host.findViewById(R.id.tv_personal_phone)).getText().toString());
        List<String> menu = titles((ListView) host.findViewById(R.id.lv_personal_menu));
        // containsAll ignores order and extra rows. The menu's string is the failure message, so a
        // mismatch prints the whole menu.
        assertTrue(menu.toString(), menu.containsAll(java.util.Arrays.asList("Sharing", "Messages", "Amazon Echo", "Experience center", "Help and feedback", "About")));

        host.findViewById(R.id.tv_personal_setting).performClick();
        // Tapping the settings entry must start SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundSettingPersists() {
        loginAs("u1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.lv_setting);
        // Sound is the first row, and its switch starts off.
        assertEquals("Sound", titles(list).get(0));
        Switch sound = list.getChildAt(0).findViewById(R.id.sw_menu);
        assertFalse(sound.isChecked());
        sound.performClick();

        // A second SettingActivity reads the setting back, so its switch is checked only if the
        // earlier click was saved.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        ListView list2 = again.findViewById(R.id.lv_setting);
        // Called only for its populateItems side effect, so that getChildAt works on the new list.
        titles(list2);
        assertTrue(((Switch) list2.getChildAt(0).findViewById(R.id.sw_menu)).isChecked());
    }

    @Test
    public void pushSwitchIsKeptByTheCloud() {
        loginAs("u1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.lv_setting);
        // Notifications is the third row and starts on. Turning it off writes "0" to the cloud
        // user's pushEnable field.
        assertEquals("Notifications", titles(list).get(2));
        Switch push = list.getChildAt(2).findViewById(R.id.sw_menu);
        assertTrue(push.isChecked());
        push.performClick();
        idle();
        assertEquals("0", com.tuya.smart.android.network.cloud.TuyaCloud.getInstance().currentUser().getString("pushEnable"));
    }

    /** A cold start: the new process comes up in the system language, then the app starts. */
    private static StencilApp restart() {
        StencilApp app = (StencilApp) RuntimeEnvironment.getApplication();
        // The configuration is copied and set to US, and the JVM default locale is set too. This
        // mirrors a new process starting in the system language, so any other language after
        // onCreate must come from stored settings.
        Configuration system = new Configuration(app.getResources().getConfiguration());
        system.setLocale(Locale.US);
        app.getResources().updateConfiguration(system, app.getResources().getDisplayMetrics());
        Locale.setDefault(Locale.US);
        // onCreate runs the app's start-up again on the same application object.
        app.onCreate();
        return app;
    }

    @Test
    public void debugScreenChangesTheLanguageWhichHoldsAfterARestart() {
        loginAs("u1");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        activity.findViewById(R.id.btn_check_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 of the language dialog is the simplified Chinese entry, and choosing it stores 1
        // under TY_LANG.
        assertEquals("简体中文", dialog.getListView().getAdapter().getItem(1));
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(1, StorageHelper.getIntValue("TY_LANG", 0));

        StencilApp app = restart();
        // After the restart, both the resources and the JVM default hold simplified Chinese, even
        // though restart had set them to US.
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
    }

    @Test
    public void debugScreenAccountKeysStartTheSdkAfterARestart() {
        loginAs("u1");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.stencil_account_change).performClick();
        AccountChangeActivity change = Robolectric.buildActivity(AccountChangeActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        EditText key = change.findViewById(R.id.et_config_appkey);
        assertEquals("elderix-smart", key.getText().toString());
        // The surrounding spaces are typed on purpose, since the restart expects the key trimmed
        // to lab-app.
        key.setText(" lab-app ");
        ((EditText) change.findViewById(R.id.et_config_appsercet)).setText("lab-secret");
        change.findViewById(R.id.tv_submit).performClick();
        // the dialog's negative button is the one that saves and restarts
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        try {
            restart();
            // AppInitializer's static appId and appKey fields hold the values read at start-up.
            assertEquals("lab-app", AppInitializer.appId);
            assertEquals("lab-secret", AppInitializer.appKey);
        } finally {
            // The stored keys are emptied even when an assertion fails, so later tests start with
            // the default account.
            GlobalPreferences.putString("appkey", "");
            GlobalPreferences.putString("appSercet", "");
        }
    }

    @Test
    public void debugScreenSwitchesAConfig() {
        loginAs("u1");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.stencil_config).performClick();
        // The config button only has to start StencilConfigActivity. The screen is then built
        // directly rather than from that intent.
        assertEquals(StencilConfigActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());

        StencilConfigActivity config = Robolectric.buildActivity(StencilConfigActivity.class).setup().get();
        SwitchButton speech = config.findViewById(R.id.sb_speech_support);
        assertTrue(speech.isChecked());
        speech.performClick();
        // Turning off the speech switch saves the whole config as JSON under StencilConfig.
        assertFalse(JSON.parseObject(GlobalPreferences.getString("StencilConfig")).getBooleanValue("supportSpeech"));
        // the flags without a switch are saved too
        assertTrue(JSON.parseObject(GlobalPreferences.getString("StencilConfig")).getBooleanValue("deviceListHead"));
    }

    /**
     * The echo guide needs Echo in the app's feature set, which the app reads once per process:
     * drop the one an earlier test of this JVM left, as a new start of the app would.
     */
    @Test
    public void echoGuideOpensItsPage() throws Exception {
        loginAs("u1");
        GlobalPreferences.putString("StencilConfig", "{\"supportEcho\":true}");
        // sAppConfig is the cached config. Setting this static field to null through reflection
        // makes the next read parse StencilConfig again.
        java.lang.reflect.Field config = AppConfigFactory.class.getDeclaredField("sAppConfig");
        config.setAccessible(true);
        config.set(null, null);
        // The browser provider is registered on the Router before the card is tapped.
        Router.getInstance().registerProvider(new BrowserRouterProvider());
        try {
            EchoGuideActivity activity = Robolectric.buildActivity(EchoGuideActivity.class).setup().get();
            activity.findViewById(R.id.cd_echo).performClick();
            android.content.Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            // The expected address is whatever getEchoUrl returns for an empty argument.
            assertEquals(VoiceAssistantUrls.getEchoUrl(""), page.getStringExtra("Uri"));
        } finally {
            GlobalPreferences.putString("StencilConfig", "");
            // Clearing the cache again in finally keeps this test's config from reaching later
            // tests.
            config.set(null, null);
        }
    }
}
