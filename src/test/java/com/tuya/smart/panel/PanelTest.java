package com.tuya.smart.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import testsupport.AppTestBase;
import unnamed.FirmwareUpgradeImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PanelTest extends AppTestBase {

    @Before
    public void loadDevices() {
        loginAs("u1");
        TuyaSmartDevice.getInstance().queryGwList();
        idle();
    }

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

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the device's "more" menu and taps the row with that title (none: only opens it). */
    private static PanelMoreActivity tapMoreMenu(String devId, String name, String row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanelMoreActivity.class)
                .putExtra("extra_panel_more_panel", 2).putExtra("extra_panel_dev_id", devId)
                .putExtra("extra_panel_name", name).putExtra("extra_panel_group_id", -1L);
        PanelMoreActivity more = Robolectric.buildActivity(PanelMoreActivity.class, intent).setup().get();
        idle();
        ListView list = (ListView) more.findViewById(R.id.lv_panel_more);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (row.equals(((TextView) item.findViewById(android.R.id.text1)).getText().toString())) {
                list.performItemClick(item, i, i);
            }
        }
        idle();
        return more;
    }

    /** What the panel's React Native side (the stand-in's context) has been sent. */
    private static List<Object[]> emitted(TYRCTSmartPanelActivity panel) {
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class).putExtra("devId", "lamp1").putExtra("gwId", "lamp1");
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        assertEquals("Desk lamp", panel.getTitle().toString());
        assertTrue(((TextView) panel.findViewById(R.id.tv_panel_dps)).getText().toString().contains("white"));
        // the device's report reaches the panel's React Native side through DevicePresenter
        new TuyaDevice("lamp1").publishDps("{\"1\":false}", null);
        waitFor(() -> Boolean.FALSE.equals(TuyaSmartDevice.getInstance().getDps("lamp1", "lamp1").get("1")));
        Object[] last = emitted(panel).get(emitted(panel).size() - 1);
        assertEquals("dpDataChange", last[0]);
        assertEquals(false, ((WritableMap) last[1]).toHashMap().get("1"));
    }

    @Test
    public void aGroupPanelShowsTheGroupAndForwardsItsReports() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class)
                .putExtra("devId", "lamp1").putExtra("extra_group_id", 7L);
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        assertEquals("All lamps", panel.getTitle().toString());
        TuyaGroup.newGroupInstance(7).publishDps("{\"1\":false}", null);
        idle();
        assertTrue(emitted(panel).size() > 0);
        assertEquals("dpDataChange", emitted(panel).get(0)[0]);
    }

    @Test
    public void anH5PanelPageSetsItsTitleAndSendsDpsThroughTheBridge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartDeviceActivity.class)
                .putExtra("devId", "lamp1").putExtra("gwId", "lamp1").putExtra("Title", "Desk lamp").putExtra("Uri", "about:blank");
        SmartDeviceActivity panel = Robolectric.buildActivity(SmartDeviceActivity.class, intent).setup().get();
        TuyaWebView.NativeBridge page = ((TuyaWebView) panel.findViewById(R.id.webview_panel)).new NativeBridge();
        page.call("TYDeviceDetail", "setWebViewTitle", "{\"titleName\":\"Lamp control\"}", "1");
        page.call("TYDeviceDetail", "putDpData", "{\"command\":\"{\\\"1\\\":false}\",\"option\":0}", "2");
        waitFor(() -> Boolean.FALSE.equals(TuyaSmartDevice.getInstance().getDps("lamp1", "lamp1").get("1")));
        assertEquals("Lamp control", panel.getTitle().toString());
        assertFalse(TuyaCloud.getInstance().find("devices", "devId", "lamp1").getJSONObject("dps").getBooleanValue("1"));
    }

    @Test
    public void renameFromTheMoreMenuRenamesTheDevice() {
        tapMoreMenu("lamp1", "Desk lamp", "Rename device");
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Reading lamp");
        confirmLatestDialog();
        assertEquals("Reading lamp", TuyaCloud.getInstance().find("devices", "devId", "lamp1").getString("name"));
    }

    @Test
    public void removeFromTheMoreMenuRemovesTheDevice() {
        PanelMoreActivity more = tapMoreMenu("lamp1", "Desk lamp", "");
        more.findViewById(R.id.btn_panel_remove).performClick();
        idle();
        confirmLatestDialog();
        assertNull(TuyaCloud.getInstance().find("devices", "devId", "lamp1"));
    }

    @Test
    public void aTimerAddedOnTheGroupPanelIsListedForTheGroupOnly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAlarmActivity.class)
                .putExtra("extra_group_id", 7L).putExtra("extra_dp", "{\"1\":false}");
        GroupAlarmActivity alarm = Robolectric.buildActivity(GroupAlarmActivity.class, intent).setup().get();
        idle();
        ((Toolbar) alarm.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_alarm_add, 0);
        idle();
        ListView timers = (ListView) alarm.findViewById(R.id.lv_alarm_list);
        assertEquals(1, timers.getAdapter().getCount());
        assertTrue(timers.getAdapter().getItem(0).toString().endsWith("{\"1\":false}"));
        Intent device = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).putExtra("extra_devid", "lamp1");
        AlarmActivity deviceAlarm = Robolectric.buildActivity(AlarmActivity.class, device).setup().get();
        idle();
        assertEquals(0, ((ListView) deviceAlarm.findViewById(R.id.lv_alarm_list)).getAdapter().getCount());
    }

    @Test
    public void firmwareCheckOffersTheCloudsVersionAndInstallsIt() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new FirmwareUpgradeImpl(host, "lamp1").checkUpgrade();
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("1.1.0"));
        confirmLatestDialog();
        assertEquals("1.1.0", TuyaCloud.getInstance().find("devices", "devId", "lamp1").getString("verSw"));
        new FirmwareUpgradeImpl(host, "lamp1").checkUpgrade();
        idle();
        assertEquals("Firmware 1.1.0 is the latest version", ShadowToast.getTextOfLatestToast());
    }
}
