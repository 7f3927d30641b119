/*
 * Tests Wi-Fi EZ pairing. The Wi-Fi step reads the connected network name and passes it, with the
 * typed password, to the binding screen. It does not go on without a password, without a readable
 * network name, or without Wi-Fi. The binding screens wait for devices in pairing mode, bind them
 * to the user and list them, or fail once the wait runs out. bindIntent builds the extras the
 * binding screens read, so the tests can start those screens directly.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.tuyaconfig.base.activity.DeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.MultiEZConifgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EzPairingTest extends AppTestBase {

    /**
     * Builds the intent the Wi-Fi step would send, with the fixed name HomeWiFi, the given
     * password and config_mode 1; the multi-device test changes only its target class.
     */
    private static Intent bindIntent(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindActivity.class);
        intent.putExtra("config_ssid", "HomeWiFi");
        intent.putExtra("config_password", password);
        intent.putExtra("config_mode", 1);
        return intent;
    }

    @Test
    public void theWifiStepOpensTheBindingPageWithSsidAndPassword() {
        loginAs("u1");
        PairingTestSupport.joinWifi("HomeWiFi");
        DeviceEzConfigActivity activity = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup().get();
        // The network-name label is filled from the connection info that joinWifi set.
        assertEquals("HomeWiFi", ((TextView) activity.findViewById(R.id.tv_wifi_ssid)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_wifi_pass)).setText("secret123");
        activity.findViewById(R.id.bt_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("secret123", next.getStringExtra("config_password"));
    }

    @Test
    public void anEmptyPasswordAsksBeforeGoingOn() {
        loginAs("u1");
        PairingTestSupport.joinWifi("HomeWiFi");
        DeviceEzConfigActivity activity = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup().get();
        activity.findViewById(R.id.bt_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With an empty password the screen shows a dialog and starts no further screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWifiNameAndroidHidesAsksForLocationInsteadOfPairing() throws Exception {
        loginAs("u1");
        // Android 10 and later hide the network id with the name; the link is up
        PairingTestSupport.joinWifi(WifiManager.UNKNOWN_SSID);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A network id of -1 with supplicant state COMPLETED means the link is up but the network
        // cannot be identified; the screen then asks for location instead of pairing.
        shadowOf(wifi.getConnectionInfo()).setNetworkId(-1);
        shadowOf(wifi.getConnectionInfo()).setSupplicantState(SupplicantState.COMPLETED);
        DeviceTypeActivity types = PairingTestSupport.addDeviceFromHome();
        ListView categories = (ListView) types.findViewById(R.id.rv_device_type);
        shadowOf(categories).populateItems();
        shadowOf(categories).performItemClick(0);
        // follow builds the Wi-Fi step from the intent the category page launched, as in the app.
        DeviceEzConfigActivity ez = PairingTestSupport.follow(types);
        ((EditText) ez.findViewById(R.id.et_wifi_pass)).setText("secret123");
        ez.findViewById(R.id.bt_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Turn on location so the Wi-Fi name can be read", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(ez).getNextStartedActivity());
        // no Wi-Fi at all: a toast asks for one
        shadowOf(wifi.getConnectionInfo()).setSupplicantState(SupplicantState.DISCONNECTED);
        // This is the same screen pressed again with only the supplicant state changed, so the
        // toast and not the location dialog tells the Wi-Fi cases apart.
        ez.findViewById(R.id.bt_confirm).performClick();
        assertEquals("Connect the phone to a Wi-Fi network first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devicesInPairingModeJoinTheUserAndGoOnTogether() throws Exception {
        loginAs("u1");
        // The category page is created first so the test can check that finishing the binding
        // screen also finishes it.
        DeviceTypeActivity types = Robolectric.buildActivity(DeviceTypeActivity.class).setup().get();
        DeviceBindActivity activity = Robolectric.buildActivity(DeviceBindActivity.class, bindIntent("secret123")).setup().get();
        // Five seconds of main-looper time let the binding screen find and bind both devices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TuyaCloud cloud = TuyaCloud.getInstance();
        assertEquals("u1", cloud.find("devices", "devId", "sock1").getString("ownerId"));
        assertEquals("u1", cloud.find("devices", "devId", "sock2").getString("ownerId"));
        assertEquals("2 devices added", ((TextView) activity.findViewById(R.id.tv_add_success_number)).getText().toString());
        // the new socket takes a switch as the user's other devices do
        new TuyaDevice("sock1").publishDps("{\"1\":true}", null);
        // waitFor polls until sock1's dps record in the cloud holds "1" as true, showing the
        // published switch reached the cloud.
        waitFor(() -> cloud.find("devices", "devId", "sock1").getJSONObject("dps").getBooleanValue("1"));
        activity.findViewById(R.id.tv_share).performClick();
        // Share passes the ids of all the added devices, in the order they were added.
        assertEquals(Arrays.asList("sock1", "sock2"), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("intent_devids"));
        View finish = activity.findViewById(R.id.tv_finish);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(types.isFinishing());
    }

    @Test
    public void noDeviceJoiningInTimeFailsThePairing() {
        loginAs("u1");
        DeviceBindActivity activity = Robolectric.buildActivity(DeviceBindActivity.class, bindIntent("wrong")).setup().get();
        // With the password "wrong" no device joins; 105 s of looper time run past the screen's
        // wait, so it finishes with result code 1016 and sock1 stays unbound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(105));
        assertTrue(activity.isFinishing());
        assertEquals(1016, shadowOf(activity).getResultCode());
        assertEquals(null, TuyaCloud.getInstance().find("devices", "devId", "sock1"));
    }

    @Test
    public void severalDevicesAtOnceAreListedOnTheSuccessPage() {
        loginAs("u1");
        // The extras are the same as for the single-device screen; only the target class changes.
        Intent intent = bindIntent("secret123").setClass(RuntimeEnvironment.getApplication(), MultiEZConifgActivity.class);
        MultiEZConifgActivity activity = Robolectric.buildActivity(MultiEZConifgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_devs);
        // A RecyclerView creates its children only on measure and layout, so without these calls
        // getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("Desk socket", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString());
        assertEquals("Hall socket", ((TextView) list.getChildAt(1).findViewById(R.id.tv_dev_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_finish).getVisibility());
    }
}
