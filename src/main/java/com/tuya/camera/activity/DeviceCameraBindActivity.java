package com.tuya.camera.activity;

import android.content.Intent;

import com.tuya.smart.tuyaconfig.base.activity.DeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.view.ICameraBindView;

import unnamed.CameraBindPresenter;
import unnamed.ECBindPresenter;

/**
 * Binding a camera (config_ssid, config_password, config_mode) on the binding page: in EZ mode (1)
 * the camera is given the Wi-Fi, found on the LAN and bound at once; in AP mode the user first joins
 * the camera's hotspot, then the camera list (DevListConfigActivity) does the binding and its result
 * closes this page. Success ends with 1012, the camera's id and its local key.
 */
public class DeviceCameraBindActivity extends DeviceBindActivity implements ICameraBindView {
    private CameraBindPresenter mPresenter;

    @Override
    protected void initPresenter() {
        mPresenter = new CameraBindPresenter(this, this);
    }

    @Override
    protected ECBindPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onClickNext() {
        mPresenter.startConfigActivity(this);
    }

    @Override
    public void onClickFinish() {
        Intent data = new Intent();
        data.putExtra("extra_device_id", mPresenter.getGwId());
        data.putExtra("extra_zz_camera_localkey", mPresenter.startConnectThread());
        exit(1012, data);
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
    public void showSuccessPage(int type) {
        setViewGone(mEcConnecting);
        setViewVisible(mTvFinishButton);
    }

    @Override
    protected String getPageName() {
        return "DeviceCameraBindActivity";
    }
}
