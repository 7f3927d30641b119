/*
 * Base for a QR scan screen whose subclasses act on a decoded text in dealDecodeMsg. Each onResume
 * marks the camera open and asks QrCamera.decode once for a code, passing a non-empty one on.
 * onPause, through releaseCamera, clears the flag again.
 */
package com.syteno.stencil.component.qrcode.android;

import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.component.qrcode.camera.QrCamera;

/**
 * The QR scan screen: while it shows, the camera's decoder hands each decoded text to
 * dealDecodeMsg; releaseCamera stops reading.
 */
public abstract class CaptureActivity extends BaseActivity {
    private boolean cameraOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initToolbar();
        setTitle(getString(R.string.ty_profile_scan));
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraOpen = true;
        String code = QrCamera.decode();
        // A null or empty result from decode is skipped, so dealDecodeMsg never receives one.
        if (cameraOpen && !TextUtils.isEmpty(code)) {
            dealDecodeMsg(code);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    public abstract void dealDecodeMsg(String msg);

    public void releaseCamera() {
        cameraOpen = false;
    }

    public void finishActivity() {
        finish();
    }
}
