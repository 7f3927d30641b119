package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The phone's Wi-Fi for the pairing tests, and following the screens a screen opens. */
final class PairingTestSupport {
    private PairingTestSupport() {
    }

    static void joinWifi(String ssid) {
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setFrequency(2412);
        shadowOf(manager).setConnectionInfo(info);
    }

    /** The last screen that the given one started (earlier ones are passed over), or null. */
    static Intent lastStarted(Activity from) {
        Intent last = null;
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    /** Starts the screen the last intent of the given one names, as Android does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = lastStarted(from);
        // a phone starts no screen that the manifest does not declare
        assertNotNull(intent.getComponent().getClassName(), from.getPackageManager().resolveActivity(intent, 0));
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The home screen's "Add device" button: the category page, its list loaded. */
    static DeviceTypeActivity addDeviceFromHome() throws ClassNotFoundException {
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        lastStarted(home);
        ArrayList<View> buttons = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(buttons, "Add device", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();
        DeviceTypeActivity types = follow(home);
        ShadowLooper.idleMainLooper();
        return types;
    }
}
