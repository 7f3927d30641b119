/*
 * Exercises device and group panels end to end under Robolectric against TuyaCloud's state, which
 * the tests read and edit directly as JSON. The covered areas are React Native and H5 panels, the
 * more menu's rename, remove and give-back actions, timers, LAN control and firmware upgrades.
 * Each test starts signed in as u1 with the gateway list loaded. openFromHome can sign in as
 * another user and keeps the home list in a field, so later steps can tap its switch or re-read
 * its rows. The helpers read the screen as a user would: rows lays out a RecyclerView to collect
 * titled rows, openMore follows the toolbar's more action, emitted reads events sent to the
 * panel's React Native context, and scriptsRunIn drains the main looper while collecting the
 * scripts the web view ran.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.intranet.LanGatewayStandIn;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.common.MessagingTestBase;
import com.tuya.smart.home.white.fragment.WhiteDeviceListFragment;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.SharedDevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppTestBase;
import unnamed.FirmwareUpgradeImpl;
import unnamed.GlobalPreferences;
import unnamed.GroupPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanelTest extends AppTestBase {

    @Before
    public void loadDevices() {
        loginAs("u1");
        // Idling after the query lets the gateway list finish loading before any test opens a
        // panel.
        TuyaSmartDevice.getInstance().queryGwList();
        idle();
    }

    /**
     * Depth-first search over the view tree. It returns the first EditText in child order, or null
     * if none is found, and is used to reach the rename dialog's field without knowing its id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Casts to the support AlertDialog, so it only works when the latest dialog is one. idle()
     * runs the work the click posts.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The rows of a list on screen: the text of each row's titleId view -> the row. */
    private static Map<String, View> rows(RecyclerView list, int titleId) {
        // Idling first applies pending adapter updates before the list is laid out.
        idle();
        // A RecyclerView that has not been measured and laid out has no child views. Laying it out
        // at 1080 by 4000 px creates the rows that fit that height, and only those are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // LinkedHashMap keeps on-screen order, which the shared-menu test checks through keySet.
        // Rows with the same title keep the lower one, and rows without the title view are
        // skipped.
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(titleId);
            if (title != null) {
                rows.put(title.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Set by openFromHome and null before it runs. Tests re-read it after other screens act, to
     * see the home list change.
     */
    private RecyclerView homeList;

    /** Signs the user in, opens the home screen's device list and taps the device: what it opens. */
    private Intent openFromHome(String uid, String name) throws InterruptedException {
        loginAs(uid);
        GlobalPreferences.putBoolean("add_device_has_tip", true);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the findViewById that
        // follows.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WhiteDeviceListFragment.newInstance()).commitNow();
        homeList = (RecyclerView) home.findViewById(R.id.recycle_devicelist);
        // get(name) is null when no laid-out row has that title, and the test then fails here.
        rows(homeList, R.id.tv_device_title).get(name).findViewById(R.id.rl_device).performClick();
        // the panel's UI is downloaded first
        Intent next = null;
        // Up to 100 polls 50 ms apart, about five seconds; returns null if nothing was started by
        // then.
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            Thread.sleep(50);
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    /** Taps the panel's "more" and opens the menu screen it starts, which must be of that class. */
    private static <T extends Activity> T openMore(Activity panel, Class<T> screen) {
        ((Toolbar) panel.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_panel_more, 0);
        Intent intent = shadowOf(panel).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T more = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling lets the menu screen load its rows before callers read them.
        idle();
        return more;
    }

    /** Runs what the main looper has queued: the scripts that ran in the page meanwhile. */
    private static List<String> scriptsRunIn(TuyaWebView webView) {
        List<String> scripts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks run one at a time so the last evaluated script can be sampled after each. For
        // example, tasks that run s1, nothing, then s2 give [s1, s2]. A script is added only when
        // it differs from the last one added, so identical scripts run back to back count once.
        while (!looper.isIdle()) {
            looper.runOneTask();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && !script.equals(scripts.isEmpty() ? null : scripts.get(scripts.size() - 1))) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    private static Map<String, View> menu(Activity more) {
        return rows((RecyclerView) more.findViewById(R.id.recycler_panel_more), R.id.tv_menu_title);
    }

    /** What the panel's React Native side (the stand-in's context) has been sent. */
    private static List<Object[]> emitted(TYRCTSmartPanelActivity panel) {
        // The context is a private field, read through reflection. Each emitted entry holds the
        // event name at index 0 and its payload at index 1, as the tests below use it.
        try {
            Field context = TYRCTSmartPanelActivity.class.getDeclaredField("mReactContext");
            context.setAccessible(true);
            return ((ReactContext) context.get(panel)).getEmittedEvents();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void panelOpensForTheDevice() throws Exception {
        // The lamp is passed as both device and gateway, so the panel opens it as a device on its
        // own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class).putExtra("devId", "lamp1").putExtra("gwId", "lamp1");
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        assertEquals("Desk lamp", panel.getTitle().toString());
        assertTrue(((TextView) panel.findViewById(R.id.tv_panel_dps)).getText().toString().contains("white"));
        // the device's report reaches the panel's React Native side through DevicePresenter
        new TuyaDevice("lamp1").publishDps("{\"1\":false}", null);
        waitFor(() -> Boolean.FALSE.equals(TuyaSmartDevice.getInstance().getDps("lamp1", "lamp1").get("1")));
        // The last event is taken, since setup may have emitted earlier ones.
        Object[] last = emitted(panel).get(emitted(panel).size() - 1);
        assertEquals("dpDataChange", last[0]);
        assertEquals(false, ((WritableMap) last[1]).toHashMap().get("1"));
    }

    @Test
    public void aGroupPanelShowsTheGroupAndForwardsItsReports() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class)
                .putExtra("devId", "lamp1").putExtra("extra_group_id", 7L);
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        // The title is the group's name, not the device's, although devId is still given.
        assertEquals("All lamps", panel.getTitle().toString());
        TuyaGroup.newGroupInstance(7).publishDps("{\"1\":false}", null);
        idle();
        // Here the first event is checked, not the last.
        assertTrue(emitted(panel).size() > 0);
        assertEquals("dpDataChange", emitted(panel).get(0)[0]);
    }

    @Test
    public void anH5PanelPageTalksToItsDeviceAndFollowsASwitchFromTheHomeList() throws Exception {
        // With uiType H5, tapping the device on the home list starts SmartDeviceActivity, as the
        // next assertion requires.
        TuyaCloud.getInstance().find("devices", "devId", "lamp1").put("uiType", "H5");
        Intent intent = openFromHome("u1", "Desk lamp");
        assertEquals(SmartDeviceActivity.class.getName(), intent.getComponent().getClassName());
        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, intent).setup().get();
        TuyaWebView webView = (TuyaWebView) panel.findViewById(R.id.webview_panel);
        // NativeBridge is an inner class of the web view, hence webView.new. Each call here passes
        // a module, a method, JSON arguments and a callback id unique within the test.
        TuyaWebView.NativeBridge page = webView.new NativeBridge();
        page.call("TYDeviceDetail", "setWebViewTitle", "{\"titleName\":\"Lamp control\"}", "1");
        idle();
        assertEquals("Lamp control", panel.getTitle().toString());
        // the page draws from the device's info, its data points too
        page.call("TYDeviceDetail", "getDevInfo", "", "4");
        idle();
        // The device's starting data points are 1 true, 2 "white" and 3 50.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"dps\":{\"1\":true,\"2\":\"white\",\"3\":50}"));
        // the page asks for a data point; the device's answer arrives as a report
        page.call("TYDeviceDetail", "queryDpData", "{\"dpId\":\"3\"}", "2");
        // Each poll drains the looper and sees only scripts run in that round, so the wait ends in
        // the round the report arrives.
        waitFor(() -> scriptsRunIn(webView).contains("window.TuyaJSBridge && window.TuyaJSBridge.onEvent(\"dpDataChange\",{\"3\":50})"));
        // The home list from openFromHome is still alive. Tapping its switch sends the change the
        // page must then receive as a report.
        rows(homeList, R.id.tv_device_title).get("Desk lamp").findViewById(R.id.iv_switch).performClick();
        waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("onEvent(\"dpDataChange\",{\"1\":false})"));
        // The command is itself JSON inside a JSON string, hence the double escaping. The wait
        // ends once the cloud holds data point 1 as true.
        page.call("TYDeviceDetail", "putDpData", "{\"command\":\"{\\\"1\\\":true}\",\"option\":0}", "3");
        waitFor(() -> TuyaCloud.getInstance().find("devices", "devId", "lamp1").getJSONObject("dps").getBooleanValue("1"));
    }

    /** A device offline in the cloud whose gateway is on the LAN: the page's command goes over the LAN and is answered. */
    @Test
    public void anH5PanelPagesCommandOverTheLanIsAnswered() throws Exception {
        MessagingTestBase.addSwitch("lamp32", "2.2", false).fluentPut("ui", "lamp01_1.0").fluentPut("uiType", "H5");
        // A free port is taken so the LAN gateway does not clash with one left by another run.
        int lanPort = MessagingTestBase.freePort();
        LanGatewayStandIn gateway = MessagingTestBase.startLanGateway("lamp32", lanPort);
        TuyaSmartDevice.getInstance().queryGwList();
        // The gateway announces itself on every poll, so the wait ends once any announcement has
        // put the device under LAN control.
        waitFor(() -> {
            gateway.announce(lanPort);
            return TuyaSmartDevice.getInstance().getGw("lamp32").isIntranetControl();
        });
        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, openFromHome("u1", "Lamp")).setup().get();
        TuyaWebView webView = (TuyaWebView) panel.findViewById(R.id.webview_panel);
        webView.new NativeBridge().call("TYDeviceDetail", "putDpData", "{\"command\":\"{\\\"1\\\":true}\",\"option\":0}", "1");
        // onResult with callback id "1" and true is the page's answer to this putDpData call.
        assertTrue(scriptsRunIn(webView).stream().anyMatch(script -> script.contains("onResult(\"1\",true,")));
        // Closing the gateway and waiting for LAN control to drop, then destroying the hardware
        // manager, leaves no LAN session for later tests.
        gateway.close();
        waitFor(() -> !TuyaSmartDevice.getInstance().getGw("lamp32").isIntranetControl());
        SyteNoHardwareManager.getInstance().onDestroy();
    }

    @Test
    public void renameFromTheMoreMenuRenamesTheDevice() throws InterruptedException {
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, openFromHome("u1", "Desk lamp")).setup().get();
        PanelMoreActivity more = openMore(panel, PanelMoreActivity.class);
        menu(more).get("Rename device").performClick();
        // The rename dialog's first text field takes the new name.
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Reading lamp");
        confirmLatestDialog();
        assertEquals("Reading lamp", TuyaCloud.getInstance().find("devices", "devId", "lamp1").getString("name"));
        // The menu is read again, because its rows are rebuilt after the rename.
        assertEquals("Reading lamp", ((TextView) menu(more).get("Rename device").findViewById(R.id.tv_menu_sub_title)).getText().toString());
    }

    @Test
    public void removeFromTheMoreMenuRemovesTheDeviceAndClosesItsPanel() throws InterruptedException {
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, openFromHome("u1", "Desk lamp")).setup().get();
        PanelMoreActivity more = openMore(panel, PanelMoreActivity.class);
        Button remove = (Button) more.findViewById(R.id.btn_panel_remove);
        assertEquals("Remove device", remove.getText().toString());
        remove.performClick();
        confirmLatestDialog();
        // find returns null once the device is gone from the cloud.
        assertNull(TuyaCloud.getInstance().find("devices", "devId", "lamp1"));
        assertTrue(more.isFinishing());
        assertTrue(panel.isFinishing());
        // closed at once, with no "device has been removed" prompt left on the closing panel
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSharedDevicesMoreMenuShowsWhoSharedItAndGivesItBack() throws InterruptedException {
        // A share from owner u1 to u2 covering lamp1 only, with remark "Alice".
        TuyaCloud.getInstance().list("shares").add(JSON.parseObject(
                "{\"id\":1,\"ownerId\":\"u1\",\"uid\":\"u2\",\"name\":\"Bob\",\"remark\":\"Alice\",\"devIds\":[\"lamp1\"],\"groupIds\":[]}"));
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, openFromHome("u2", "Desk lamp")).setup().get();
        SharedDevPanelMoreActivity more = openMore(panel, SharedDevPanelMoreActivity.class);
        Map<String, View> menu = menu(more);
        // The shared menu has exactly these two rows, in this order.
        assertEquals("[Shared by, Feedback]", menu.keySet().toString());
        // The subtitle shows the share's remark value.
        assertEquals("Alice", ((TextView) menu.get("Shared by").findViewById(R.id.tv_menu_sub_title)).getText().toString());
        Button leave = (Button) more.findViewById(R.id.btn_panel_remove);
        assertEquals("Give back share", leave.getText().toString());
        leave.performClick();
        confirmLatestDialog();
        // Giving back empties the share's device list; the share record itself stays.
        assertTrue(TuyaCloud.getInstance().list("shares").getJSONObject(0).getJSONArray("devIds").isEmpty());
        assertTrue(more.isFinishing());
        // the home list no longer has the device, and its panel closes
        assertFalse(rows(homeList, R.id.tv_device_title).containsKey("Desk lamp"));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aGroupSharedWithTheUserOpensItsPanelButIsNotHisToDismiss() throws InterruptedException {
        // This share covers group 7 and no devices.
        TuyaCloud.getInstance().list("shares").add(JSON.parseObject(
                "{\"id\":1,\"ownerId\":\"u1\",\"uid\":\"u2\",\"name\":\"Bob\",\"remark\":\"Alice\",\"devIds\":[],\"groupIds\":[7]}"));
        Intent intent = openFromHome("u2", "All lamps");
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        assertEquals("All lamps", panel.getTitle().toString());
        PanelMoreActivity more = openMore(panel, PanelMoreActivity.class);
        // isShown is false when the remove button or any parent is not visible.
        assertFalse(more.findViewById(R.id.btn_panel_remove).isShown());
        // the group's devices came with it, and their menu tells who shared them
        Intent lamp = new Intent(RuntimeEnvironment.getApplication(), SharedDevPanelMoreActivity.class)
                .putExtra("extra_panel_more_panel", 4).putExtra("extra_panel_dev_id", "lamp1").putExtra("extra_panel_name", "Desk lamp");
        SharedDevPanelMoreActivity shared = Robolectric.buildActivity(SharedDevPanelMoreActivity.class, lamp).setup().get();
        assertEquals("Alice", ((TextView) menu(shared).get("Shared by").findViewById(R.id.tv_menu_sub_title)).getText().toString());
    }

    /** Adds a timer on the timer page: 07:30, on the days but Sunday and Saturday; the page's list. */
    private static ListView addWeekdayTimer(AlarmActivity page) {
        idle();
        ((Toolbar) page.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_alarm_add, 0);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker to 07:30 before its positive button saves it.
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ListView days = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Positions 0 and 6 are clicked and the label at 549 reads Mon to Fri. So the day list
        // starts with every day checked, position 0 is Sunday and position 6 is Saturday.
        days.performItemClick(null, 0, 0);
        days.performItemClick(null, 6, 6);
        confirmLatestDialog();
        return (ListView) page.findViewById(R.id.lv_alarm_list);
    }

    /** A timer saved for 07:30 on weekdays lists as such; switched off, it is off when the page opens again. */
    private static void weekdayTimerSwitchedOffStaysOff(Class<? extends AlarmActivity> screen, Intent intent) {
        ListView timers = addWeekdayTimer(Robolectric.buildActivity(screen, intent).setup().get());
        // Each row reads time, days, then the data point JSON the timer sends.
        assertEquals("07:30 Mon Tue Wed Thu Fri  {\"1\":false}", timers.getAdapter().getItem(0));
        // A checked row is a timer that is on; clicking it below switches it off.
        assertTrue(timers.isItemChecked(0));
        timers.performItemClick(null, 0, 0);
        idle();
        // A fresh page built from the same intent must load the one saved timer with its
        // switched-off state.
        ListView again = (ListView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.lv_alarm_list);
        idle();
        assertEquals(1, again.getCount());
        assertFalse(again.isItemChecked(0));
    }

    @Test
    public void aDeviceTimerSavedFromTheH5PanelForWeekdaysStaysOffOnceSwitchedOff() throws InterruptedException {
        TuyaCloud.getInstance().find("devices", "devId", "lamp1").put("uiType", "H5");
        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, openFromHome("u1", "Desk lamp")).setup().get();
        ((TuyaWebView) panel.findViewById(R.id.webview_panel)).new NativeBridge().call("TYDeviceDetail", "goToAlarmListActivity", "{\"1\":false}", "1");
        idle();
        weekdayTimerSwitchedOffStaysOff(AlarmActivity.class, shadowOf(panel).getNextStartedActivity());
    }

    @Test
    public void aGroupTimerSavedForWeekdaysIsTheGroupsOnlyAndStaysOffOnceSwitchedOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class)
                .putExtra("devId", "lamp1").putExtra("extra_group_id", 7L);
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        // The presenter starts the group's timer screen from the panel, so the next started intent
        // is GroupAlarmActivity's.
        new GroupPresenter(panel, 7L, "lamp1").openAlarmTask("{\"1\":false}", "Lamps off", 0, 0);
        weekdayTimerSwitchedOffStaysOff(GroupAlarmActivity.class, shadowOf(panel).getNextStartedActivity());
        Intent device = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).putExtra("extra_devid", "lamp1");
        AlarmActivity deviceAlarm = Robolectric.buildActivity(AlarmActivity.class, device).setup().get();
        idle();
        // The device's own timer page is empty, so the group timer was not saved as one of the
        // device's timers.
        assertEquals(0, ((ListView) deviceAlarm.findViewById(R.id.lv_alarm_list)).getAdapter().getCount());
    }

    @Test
    public void aTimerAddedForTheDeviceReachesItsOpenPanel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class).putExtra("devId", "lamp1").putExtra("gwId", "lamp1");
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        // extra_dp is the data point JSON the new timer sends, and it shows at the end of the row
        // label.
        Intent timers = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).putExtra("extra_devid", "lamp1").putExtra("extra_dp", "{\"1\":false}");
        addWeekdayTimer(Robolectric.buildActivity(AlarmActivity.class, timers).setup().get());
        // Adding a timer makes the open panel emit linkageTimeUpdate as its latest event.
        assertEquals("linkageTimeUpdate", emitted(panel).get(emitted(panel).size() - 1)[0]);
    }

    @Test
    public void firmwareCheckOffersTheCloudsVersionAndInstallsIt() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new FirmwareUpgradeImpl(host, "lamp1").checkUpgrade();
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer dialog's message must name the cloud's version 1.1.0.
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("1.1.0"));
        confirmLatestDialog();
        assertEquals("1.1.0", TuyaCloud.getInstance().find("devices", "devId", "lamp1").getString("verSw"));
        // A second check after installing finds nothing newer and only toasts.
        new FirmwareUpgradeImpl(host, "lamp1").checkUpgrade();
        idle();
        assertEquals("Firmware 1.1.0 is the latest version", ShadowToast.getTextOfLatestToast());
    }
}
