package com.tuya.smart.tuyaconfig;

import android.app.Dialog;
import android.widget.TextView;

import com.syteno.stencil.component.qrcode.camera.QrCamera;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.personal.base.activity.ScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScanTest extends AppTestBase {

    @Test
    public void aScannedDeviceCodeBindsTheDevice() {
        loginAs("u1");
        QrCamera.show("syteNo--addDevice?uuid=lamp9uuid");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        idle();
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
}
