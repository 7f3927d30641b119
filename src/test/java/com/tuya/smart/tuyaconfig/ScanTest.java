/*
 * Tests QR scanning. A device code scanned in ScanActivity binds the device to the user, while an
 * unknown code shows a dialog and leaves the scanner open. A scan started from home's menu or from
 * the category page passes through the camera permission screen and the scanner. The page that
 * started it then opens the next screen: the Wi-Fi step for a web link, the scan-bind screen for a
 * device code. Once binding finishes, its result goes back to that page, and a device panel is
 * started from the application. scanFrom holds the shared route.
 */
package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.syteno.stencil.component.qrcode.camera.QrCamera;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.personal.base.activity.ScanActivity;
import com.tuya.smart.personal.base.activity.ScanForCameraPermissionActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestBase;
import unnamed.UrlParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends AppTestBase {

    @Test
    public void aScannedDeviceCodeBindsTheDevice() {
        loginAs("u1");
        // The code is queued before the scanner is built, so the scanner reads it when it starts.
        QrCamera.show("syteNo--addDevice?uuid=lamp9uuid");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        idle();
        // The code's uuid leads to the device record lamp9, whose owner becomes the logged-in
        // user.
        assertEquals("u1", TuyaCloud.getInstance().find("devices", "devId", "lamp9").getString("ownerId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownCodeIsReported() {
        loginAs("u1");
        QrCamera.show("hello");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Unknown QR code", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void codesScannedFromTheHomeMenuGoOnFromIt() throws Exception {
        loginAs("u1");
        // The camera permission is granted before any scan, so the permission screen goes on to
        // the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WhiteHomeActivity home = Robolectric.buildActivity(WhiteHomeActivity.class).setup().get();
        idle();
        // lastStarted drains the screens home started at launch, so scanFrom's final look-up
        // returns only the screen the scan led to.
        PairingTestSupport.lastStarted(home);
        assertEquals(DeviceEzConfigActivity.class.getName(), scanFrom(home, "https://qr.example/socket").getComponent().getClassName());
        // a device code binds the device, whose panel then opens from home
        Intent bind = scanFrom(home, "syteNo--addDevice?uuid=lamp9uuid");
        DeviceScanBindActivity bound = Robolectric.buildActivity(DeviceScanBindActivity.class, bind).setup().get();
        // The bind screen finishes itself once binding is done, and only then is its result passed
        // to home.
        waitFor(bound::isFinishing);
        shadowOf(home).receiveResult(bind, shadowOf(bound).getResultCode(), shadowOf(bound).getResultIntent());
        // The panel is started through the application rather than from home, so the check polls
        // the application's queue of started screens.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && TYRCTSmartPanelActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void codesScannedFromTheCategoryPageGoOnFromIt() throws Exception {
        loginAs("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceTypeActivity types = PairingTestSupport.addDeviceFromHome();
        assertEquals(DeviceEzConfigActivity.class.getName(), scanFrom(types, "https://qr.example/socket").getComponent().getClassName());
        Intent bind = scanFrom(types, "syteNo--addDevice?uuid=lamp9uuid");
        assertEquals(DeviceScanBindActivity.class.getName(), bind.getComponent().getClassName());
        // The scan-bind intent carries lamp9 as its gwid extra.
        assertEquals("lamp9", bind.getStringExtra("extra_device_scan_bind_gwid"));
        // The bound device goes back to the category page (912), which then closes.
        DeviceScanBindActivity bound = Robolectric.buildActivity(DeviceScanBindActivity.class, bind).setup().get();
        waitFor(bound::isFinishing);
        shadowOf(types).receiveResult(bind, shadowOf(bound).getResultCode(), shadowOf(bound).getResultIntent());
        assertTrue(types.isFinishing());
        // the page's panel-opened event: home opens the bound lamp's panel
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && TYRCTSmartPanelActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The scan button of the category page or of home's menu, the code shown to the camera: the screen the page opens then. */
    private static Intent scanFrom(Activity page, String code) throws Exception {
        // The category page scans through its toolbar's scan action; any other page opens the scan
        // route through a URL built with extra_source_from=1.
        if (page instanceof DeviceTypeActivity) {
            ((Toolbar) page.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_scan, 0);
        } else {
            new UrlParser(UrlParser.buildUrl("scan?extra_source_from=1")).open(page);
        }
        ScanForCameraPermissionActivity gate = PairingTestSupport.follow(page);
        // The code is queued after the permission screen exists but before the scanner is built
        // from it.
        QrCamera.show(code);
        ScanActivity scanner = PairingTestSupport.follow(gate);
        idle();
        // The scanner finishes once it reads a recognised code, and the next screen is started by
        // the page that began the scan.
        assertTrue(scanner.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }
}
