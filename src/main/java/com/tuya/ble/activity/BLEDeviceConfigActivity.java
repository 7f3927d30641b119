/*
 * Screen that scans for nearby Bluetooth LE devices and lets the user pick one to configure,
 * acting as the view for BleConfigPresenter. onResume first checks coarse location permission.
 * Once it is granted, check decides whether LE is supported and Bluetooth is on, then either shows
 * the scan list and starts configuration through the presenter or swaps in a tip panel. The
 * presenter reports back through IBLEConfigView: updateList refreshes the adapter, operateRadarAni
 * drives the ripple animation, and loadStart and loadFinish wrap a progress dialog. Tapping a list
 * row hands the chosen bean to the presenter, and tapping the tip icon either retries or leaves.
 */
package com.tuya.ble.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.ble.BLEPresenter;
import com.tuya.ble.adapter.BLEDeviceAdapter;
import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.view.IBLEConfigView;
import com.tuya.blelib.R;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.widget.RippleBackground;

import java.util.List;

import unnamed.AppRestartUtil;
import unnamed.BleConfigPresenter;
import unnamed.ProgressDialogHelper;

public class BLEDeviceConfigActivity extends BaseActivity implements IBLEConfigView {

    /**
     * mVMain holds the scan list and ripple, and mVTip holds the message panel. check and showMain
     * always make one of them visible and the other gone.
     */
    private View mVMain, mVTip;

    private BLEDeviceAdapter mAdapter;

    /**
     * Explanation text that is visible only while the device list has entries; see updateList.
     */
    private View mVWaitAddExplain;
    private RippleBackground mRippleBackground;
    private CheckPermissionUtils checkPermission;
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private BleConfigPresenter mPresenter;
    /**
     * Set by check when the phone runs below API 18 or lacks LE support. It makes the tip icon
     * close the screen instead of restarting configuration.
     */
    private boolean mUnSupport = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bledevice_search);
        initToolbar();
        initMenu();
        initView();
        checkPermission = new CheckPermissionUtils(this);
        // initView's click listeners read mPresenter only when a click happens, which is after
        // this assignment has run.
        mPresenter = new BleConfigPresenter(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the settings page or from turning Bluetooth on
        // runs check again. checkSinglePermission is given REQUEST_CODE_FOR_PERMISSION, the code
        // that onRequestPermissionsResult matches against.
        if (checkPermission.checkSinglePermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
            check();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, leads to the same dialog. A grant shows nothing
        // here because the resume after the permission prompt calls check.
        if ((requestCode != REQUEST_CODE_FOR_PERMISSION) || !checkPermission.isAllGranted(permissions, grantResults)) {
            // The failure text is filled in with the app name from StencilApp.
            String message = AppRestartUtil.format(getString(R.string.bluetooth_failure), StencilApp.appName);
            DialogUtil.showConfirmDialog(this, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The package: URI opens the app-details settings page for this app, where the
                    // user can grant location. The activity finishes right after launching it.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void initMenu() {
        setTitle(R.string.bluetooth_add);
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Must run before check, which writes to mVMain, mVTip and the tip views found here.
     */
    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ble_scan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BLEDeviceAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnDeviceItemClick(new BLEDeviceAdapter.OnDeviceItemClick() {
            @Override
            public void onDeviceItemClick(BLEConfigDevBean devBean) {
                mPresenter.onDeviceSelected(devBean);
            }
        });
        mVMain = findViewById(R.id.rl_ble_main);
        mVTip = findViewById(R.id.rl_ble_tip);
        tvTip = (TextView) findViewById(R.id.tv_ble_tip);
        tvSubTip = (TextView) findViewById(R.id.tv_ble_sub_tip);
        ivTip = (ImageView) findViewById(R.id.iv_ble_tip);
        ivTip.setOnClickListener(mOnClickListener);
        mVWaitAddExplain = findViewById(R.id.tv_ble_explanation);
        mRippleBackground = (RippleBackground) findViewById(R.id.content);
        findViewById(R.id.centerImage).setOnClickListener(mOnClickListener);
    }

    private ImageView ivTip;
    private TextView tvSubTip;
    private TextView tvTip;
    /**
     * One listener shared by the tip icon and the center image; it picks its action by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_ble_tip) {
                // Unsupported hardware cannot recover, so the tip icon closes the screen with
                // RESULT_CANCELED. Otherwise the icon asks the presenter to start configuration
                // again, for example after the Bluetooth-off tip.
                if (mUnSupport) {
                    exit(Activity.RESULT_CANCELED, null);
                } else {
                    mPresenter.startBleConfig();
                }
            } else if (v.getId() == R.id.centerImage) {
            }
        }
    };

    private void check() {
        // The Android BLE APIs need API 18, and the FEATURE_BLUETOOTH_LE system feature must also
        // be present; if either is missing, the unsupported tip is shown.
        if ((Build.VERSION.SDK_INT >= 18)
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mUnSupport = false;
            // With Bluetooth on, the scan area is shown and configuration starts. With it off, the
            // off tip appears with the click-to-open image, and tapping that image calls
            // startBleConfig through mOnClickListener.
            if (BLEPresenter.isBluetoothEnabled(this)) {
                showMain();
                mPresenter.startBleConfig();

            } else {
                mVMain.setVisibility(View.GONE);
                mVTip.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.bluetooth_off);
                tvSubTip.setText(R.string.bluetooth_off_ex);
                ivTip.setImageResource(R.drawable.ty_ble_click_open);
            }
        } else {
            mUnSupport = true;
            mVMain.setVisibility(View.GONE);
            mVTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.bluetooth_notsupport);
            tvSubTip.setText(R.string.bluetooth_notsupport_ex);
            ivTip.setImageResource(R.drawable.ty_ble_none_surport);
        }
    }

    public void showMain() {
        mVMain.setVisibility(View.VISIBLE);
        mVTip.setVisibility(View.GONE);
    }

    @Override
    public void operateRadarAni(boolean isRadarRun) {
        if (isRadarRun) {
            mRippleBackground.startRippleAnimation();
        } else {
            mRippleBackground.stopRippleAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "BLEDeviceSearchActivity";
    }

    @Override
    public void updateList(List<BLEConfigDevBean> list) {
        mAdapter.updateData(list);
        if (list == null || list.isEmpty()) {
            mVWaitAddExplain.setVisibility(View.INVISIBLE);
        } else {
            mVWaitAddExplain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadStart() {
        ProgressDialogHelper.showDialogByResId(BLEDeviceConfigActivity.this, R.string.ty_mqtt_connecting);
    }

    @Override
    public void loadFinish() {
        ProgressDialogHelper.dismissDialog();
    }

    /**
     * Passes the intent to setResult only when it is non-null, then finishes. The tip icon calls
     * this with a null intent on unsupported hardware.
     */
    public void exit(int resultCode, Intent intent) {
        if (intent != null) {
            setResult(resultCode, intent);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified first, before the base class tears the activity down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
