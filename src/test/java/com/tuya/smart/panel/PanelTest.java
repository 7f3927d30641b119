package com.tuya.smart.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;
import unnamed.FirmwareUpgradeImpl;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void panelOpensForTheDevice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class).putExtra("devId", "lamp1").putExtra("gwId", "lamp1");
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        assertEquals("Desk lamp", panel.getTitle().toString());
        assertTrue(((TextView) panel.findViewById(R.id.tv_panel_dps)).getText().toString().contains("white"));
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
