/*
 * Walks hotspot pairing from the home screen through the device type list, the quick-mode screen
 * and its other-mode link, then advances the main looper and checks the outcome.
 * pairOverTheHotspot does the shared steps and returns the hotspot screen just after its next
 * button is pressed. Each test then advances the looper clock by a fixed duration before
 * asserting. Success leaves one bound device that the result list can rename and share; a wrong
 * password or staying on the home Wi-Fi leaves the failure panel shown and nothing bound.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Dialog;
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

import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.personal.base.activity.share.DevSharedMemberAddActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceApConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApPairingTest extends AppTestBase {

    /** Home, add device, the socket, its other mode: the Wi-Fi password typed, then the given Wi-Fi (the device's hotspot) joined. */
    private static DeviceApConfigActivity pairOverTheHotspot(String password, String hotspot) throws Exception {
        loginAs("u1");
        // The phone starts on HomeWiFi; the join of the given network below decides whether a
        // device is reached.
        PairingTestSupport.joinWifi("HomeWiFi");
        DeviceTypeActivity types = PairingTestSupport.addDeviceFromHome();
        ListView categories = (ListView) types.findViewById(R.id.rv_device_type);
        // populateItems makes the ListView create its rows so the click on position 0, the socket,
        // can run.
        shadowOf(categories).populateItems();
        shadowOf(categories).performItemClick(0);
        DeviceEzConfigActivity ez = PairingTestSupport.follow(types);
        ez.findViewById(R.id.tv_other_mode).performClick();
        DeviceApConfigActivity ap = PairingTestSupport.follow(ez);
        assertEquals("Hold the button until the light blinks slowly", ((TextView) ap.findViewById(R.id.tv_config_tip)).getText().toString());
        ((EditText) ap.findViewById(R.id.et_wifi_pass)).setText(password);
        // The password is confirmed before the network is switched, and the next button is pressed
        // only after the join.
        ap.findViewById(R.id.bt_confirm).performClick();
        idle();
        PairingTestSupport.joinWifi(hotspot);
        ap.findViewById(R.id.bt_sub_next).performClick();
        return ap;
    }

    /**
     * Depth-first search for the first EditText, used to reach the rename dialog's field without
     * knowing its id; returns null when the tree has none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHotspotStepBindsTheDeviceWhichTheSuccessPageRenamesAndShares() throws Exception {
        DeviceApConfigActivity ap = pairOverTheHotspot("secret123", "SmartLife-5A1C");
        // Advances the main looper's clock by five seconds, running every delayed task due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TuyaCloud cloud = TuyaCloud.getInstance();
        assertEquals("u1", cloud.find("devices", "devId", "sock1").getString("ownerId"));
        // Only sock1 is bound to u1; no record for sock2 exists.
        assertNull(cloud.find("devices", "devId", "sock2"));

        RecyclerView list = (RecyclerView) ap.findViewById(R.id.recycler_devs);
        // Laid out by hand so the adapter binds its row; exactly one row means one device was
        // paired.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.tv_rename_dev).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        input(rename.getWindow().getDecorView()).setText("Kitchen socket");
        ((AlertDialog) rename).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Kitchen socket", cloud.find("devices", "devId", "sock1").getString("name"));
        // Laid out again after the rename so the row read below shows the updated name.
        list.layout(0, 0, 1080, 1500);
        assertEquals("Kitchen socket", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString());

        ap.findViewById(R.id.tv_share).performClick();
        Intent share = PairingTestSupport.lastStarted(ap);
        assertEquals(DevSharedMemberAddActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the bound ids as a string list extra under intent_devids.
        assertEquals("[sock1]", share.getStringArrayListExtra("intent_devids").toString());
    }

    @Test
    public void aWrongPasswordEndsInTheFailureWhoseHelpOffersBothWays() throws Exception {
        DeviceApConfigActivity ap = pairOverTheHotspot("wrong", "SmartLife-5A1C");
        // 125 seconds of looper time, far past the five that sufficed for success, is enough for
        // the pairing to end in failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals(View.VISIBLE, ap.findViewById(R.id.ll_failure).getVisibility());
        assertNull(TuyaCloud.getInstance().find("devices", "devId", "sock1"));

        ap.findViewById(R.id.tv_config_help).performClick();
        ConfigHelpActivity help = PairingTestSupport.follow(ap);
        help.findViewById(R.id.tv_ap_help).performClick();
        Intent page = PairingTestSupport.lastStarted(help);
        // The help link opens the in-app browser with the page address in its Uri extra.
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/help/socket-ap.html", page.getStringExtra("Uri"));
        // The help screen finishes itself once it has started the page.
        assertTrue(help.isFinishing());
    }

    /** The phone left on the home Wi-Fi: no device hears it, nothing is bound and the pairing fails. */
    @Test
    public void withoutJoiningTheDevicesHotspotNothingIsBound() throws Exception {
        DeviceApConfigActivity ap = pairOverTheHotspot("secret123", "HomeWiFi");
        // Same wait as the wrong-password case; here the failure comes from never leaving the home
        // network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals(View.VISIBLE, ap.findViewById(R.id.ll_failure).getVisibility());
        assertNull(TuyaCloud.getInstance().find("devices", "devId", "sock1"));
    }
}
