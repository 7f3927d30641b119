/*
 * Camera-permission gate in front of ScanActivity. If the camera permission check passes at once,
 * it forwards its intent extras to ScanActivity and finishes without showing a layout; otherwise
 * it shows the capture layout and waits for the result of request code 13. The permission tip is
 * shown when the platform says a rationale should be shown, or after the request is denied.
 */
package com.tuya.smart.personal.base.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CheckPermissionUtils;

public class ScanForCameraPermissionActivity extends BaseActivity {
    private static final String TAG = "ScanForCameraPermissionActivity";
    private View mVPermissionTip;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean show = false;
        // When a rationale is due, the check with code 13 is skipped and the tip is shown
        // directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            show = true;
        } else {
            boolean granted = CheckPermissionUtils.checkSinglePermission(this, Manifest.permission.CAMERA, 13, "");
            if (granted) {
                gotoScanActivity();
                // Returns before setContentView, so mVPermissionTip stays null on this path.
                return;
            }
        }

        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mVPermissionTip = findViewById(com.syteno.stencil.R.id.rl_permission_tip);
        if (!show) {
            mVPermissionTip.setVisibility(View.GONE);
        }
        setTitle(getString(com.syteno.stencil.R.string.ty_profile_scan));

        findViewById(R.id.bt_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void gotoScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        // Copies the caller's extras so ScanActivity sees the same input.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 13: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    L.d(TAG, "EXTERNAL_CAMERA_REQ_CODE");
                    gotoScanActivity();
                    // Suppresses the transition animation for the switch to the scanner.
                    overridePendingTransition(0, 0);
                } else {
                    // On a denied or empty result the tip is shown, and the bt_know button closes
                    // the screen.
                    mVPermissionTip.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
