/*
 * Checks the Wi-Fi pairing step's help link and the help page's script. The link opens an in-app
 * browser at the help URL stored in the user's device-type configuration. A script call through
 * the page's native bridge then closes the browser and makes the Wi-Fi step start the Bluetooth
 * scan screen for a result, with request code 912.
 */
package com.tuya.smart.tuyaconfig;

import android.content.Intent;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.tuya.ble.activity.BLEDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppTestBase;
import unnamed.Router;
import unnamed.ScanProvider;
import unnamed.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigHelpPageTest extends AppTestBase {

    @Test
    public void theHelpPageOpensAndItsScriptSwitchesThePairingWay() {
        loginAs("u1");
        Router.getInstance().registerProvider(new ScanProvider());
        // The configuration is stored before the Wi-Fi step is created, because that step takes
        // its help URL from it, as the loaded-URL check below confirms.
        UserPreferences.putString("device_type_config_json",
                "{\"ezTip\":\"Hold the button\",\"ezHelpUrl\":\"http://localhost/help/ez.html\"}");
        DeviceEzConfigActivity ez = Robolectric.buildActivity(DeviceEzConfigActivity.class).setup().get();
        ez.findViewById(R.id.tv_help).performClick();
        Intent help = shadowOf(ez).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), help.getComponent().getClassName());

        // Building the browser from the captured intent launches it as Android would, so the URL
        // it loads comes from that intent.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, help).setup().get();
        TuyaWebView web = page.getWebView();
        assertEquals("http://localhost/help/ez.html", shadowOf(web).getLastLoadedUrl());
        ((TuyaWebView.NativeBridge) shadowOf(web).getJavascriptInterface("TuyaNative"))
                .call("TYSmartConfig", "pushActivatorAPModeView", "{}", "c1");
        // The bridge call's effects are checked only after idle() runs the queued main-looper
        // work, so the page's finishing and the next start are expected to be posted, not run
        // inline.
        idle();
        assertTrue(page.isFinishing());
        // The scan screen is started by the Wi-Fi step, not by the browser page, and for a result,
        // so the step receives its outcome.
        ShadowActivity.IntentForResult next = shadowOf(ez).getNextStartedActivityForResult();
        assertEquals(BLEDeviceConfigActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(912, next.requestCode);
    }
}
