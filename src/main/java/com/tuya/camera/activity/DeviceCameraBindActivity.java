package com.tuya.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.camera.R;
import com.tuya.smart.tuyaconfig.base.view.ICameraBindView;

import unnamed.CameraBindPresenter;

/**
 * Binding a camera (config_ssid, config_password, config_mode): in EZ mode (1) the camera is given
 * the Wi-Fi, found on the LAN and bound at once; in AP mode the user first joins the camera's
 * hotspot, then the camera list (DevListConfigActivity) does the binding and its result closes
 * this page. Success ends with 1012, the camera's id and its local key.
 */
public class DeviceCameraBindActivity extends BaseActivity implements ICameraBindView {
    private CameraBindPresenter mPresenter;
    private View mMainPage;
    private View mSubPage;
    private View mConnecting;
    private TextView mConnectTip;
    private ProgressBar mConnectProgress;
    private TextView mFailure;
    private View mFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec_bind);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        mMainPage = findViewById(R.id.tv_main_page);
        mSubPage = findViewById(R.id.ll_sub_page);
        mConnecting = findViewById(R.id.ll_ec_connecting);
        mConnectTip = (TextView) findViewById(R.id.tv_connect_tip);
        mConnectProgress = (ProgressBar) findViewById(R.id.pb_progress);
        mFailure = (TextView) findViewById(R.id.tv_failure);
        mFinish = findViewById(R.id.tv_finish);
        mPresenter = new CameraBindPresenter(this, this);
        findViewById(R.id.bt_sub_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startConfigActivity(DeviceCameraBindActivity.this);
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("extra_device_id", mPresenter.getGwId());
                data.putExtra("extra_zz_camera_localkey", mPresenter.startConnectThread());
                exit(1012, data);
            }
        });
        mPresenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void exit(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void hideMainPage() {
        setViewGone(mMainPage);
    }

    @Override
    public void hideSubPage() {
        setViewGone(mSubPage);
    }

    @Override
    public void showSubPage() {
        setViewVisible(mSubPage);
    }

    @Override
    public void showConnectPage() {
        hideMainPage();
        hideSubPage();
        setViewVisible(mConnecting);
    }

    @Override
    public void setConnectProgress(float progress, int duration) {
        mConnectProgress.setProgress((int) progress);
    }

    @Override
    public void showDeviceFindTip(String gwId) {
        mConnectTip.setText(getString(R.string.pairing_device_found, gwId));
    }

    @Override
    public void setAddDeviceName(String name) {
        mConnectTip.setText(getString(R.string.pairing_device_bound, name));
    }

    @Override
    public void showBindDeviceSuccessTip() {
    }

    @Override
    public void showBindDeviceSuccessFinalTip() {
        showSuccessPage(0);
    }

    @Override
    public void showConfigSuccessTip() {
        mConnectTip.setText(R.string.pairing_config_success);
    }

    @Override
    public void showSuccessPage(int type) {
        setViewGone(mConnecting);
        setViewVisible(mFinish);
    }

    @Override
    public void showFailurePage() {
        setViewGone(mConnecting);
        mFailure.setText(R.string.pairing_failure);
        setViewVisible(mFailure);
    }

    @Override
    public void showNetWorkFailurePage() {
        setViewGone(mConnecting);
        mFailure.setText(R.string.pairing_network_failure);
        setViewVisible(mFailure);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
