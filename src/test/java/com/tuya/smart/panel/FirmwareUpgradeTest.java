/*
 * Checks that a firmware upgrade offered while the device was online, then confirmed after it went
 * offline, is refused with a toast and leaves the cloud's version unchanged.
 */
package com.tuya.smart.panel;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestBase;
import unnamed.FirmwareUpgradeImpl;

import static org.junit.Assert.assertEquals;

public class FirmwareUpgradeTest extends AppTestBase {

    @Before
    public void forgetCachedDevices() {
        // Clears what the device singleton holds from an earlier test before this one reads the
        // lamp.
        TuyaSmartDevice.getInstance().onDestroy();
    }

    @Test
    public void anOlderDeviceThatWentOfflineKeepsItsFirmware() {
        loginAs("u1");
        JSONObject lamp = TuyaCloud.getInstance().find("devices", "devId", "lamp1");
        lamp.put("bv", "2.0");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new FirmwareUpgradeImpl(host, "lamp1").checkUpgrade();
        idle();
        // The device goes offline after the offer dialog appears but before it is confirmed. The
        // check therefore sees it online, and the install sees it offline.
        lamp.put("online", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
        // 1.0.0 is the version the lamp already had, so nothing was installed.
        assertEquals("1.0.0", lamp.getString("verSw"));
    }
}
