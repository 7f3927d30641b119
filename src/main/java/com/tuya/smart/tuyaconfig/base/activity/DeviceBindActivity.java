/*
 * Builds its views, then its presenter through initPresenter, and only then calls
 * getPresenter().start(), so any callback made by start finds the fields already set. The
 * presenter drives the page through the IMultiECBindView callbacks: it hides the main and sub
 * pages, shows connecting, sets progress and tips, and finally shows success or failure.
 * updateDevList stores the bound devices, and both share and finish read them. A subclass that
 * overrides initPresenter must still set mECBindPresenter, because next, share and finish call
 * that field directly.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;

import java.util.List;

import unnamed.ECBindPresenter;
import unnamed.MultiECBindPresenter;

/**
 * The binding page opened by the Wi-Fi step (config_ssid, config_password, config_mode): EZ (mode 1)
 * starts at once, AP first asks the user to join the device's hotspot (sub page). It shows the
 * progress, the devices found and bound, and ends on success (1012 with extra_device_id), failure
 * or timeout (the presenter's results). Several devices bound are shared together, and their Done
 * goes back to the device list, as MultiEZConifgActivity does.
 */
public class DeviceBindActivity extends BaseActivity implements IMultiECBindView {
    private static final String TAG = "DeviceBindActivity";

    protected MultiECBindPresenter mECBindPresenter;
    protected View mMainPage;
    protected View mSubPage;
    protected View mEcConnecting;
    protected TextView mConnectTip;
    protected ProgressBar mConnectProgress;
    protected TextView mFailure;
    protected TextView mTvFinishButton;
    protected TextView mTvShareButton;
    /**
     * The list starts empty, so a finish before any update takes the single-device path. It is
     * later replaced by the list reference that updateDevList receives; no copy is made.
     */
    private List<DevConfigFacadeBean> mBoundDevices = new java.util.ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec_bind);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        initView();
        initPresenter();
        getPresenter().start();
    }

    protected void initView() {
        mMainPage = findViewById(R.id.tv_main_page);
        mSubPage = findViewById(R.id.ll_sub_page);
        mEcConnecting = findViewById(R.id.ll_ec_connecting);
        mConnectTip = (TextView) findViewById(R.id.tv_connect_tip);
        mConnectProgress = (ProgressBar) findViewById(R.id.pb_progress);
        mFailure = (TextView) findViewById(R.id.tv_failure);
        mTvFinishButton = (TextView) findViewById(R.id.tv_finish);
        mTvShareButton = (TextView) findViewById(R.id.tv_share);
        findViewById(R.id.bt_sub_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });
        mTvFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFinish();
            }
        });
        mTvShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare();
            }
        });
    }

    protected void initPresenter() {
        mECBindPresenter = new MultiECBindPresenter(this, this);
    }

    /**
     * The presenter that binds; a page with another kind of binding returns its own.
     */
    protected ECBindPresenter getPresenter() {
        return mECBindPresenter;
    }

    /**
     * The sub page's "next": the user has joined the device's hotspot.
     */
    protected void onClickNext() {
        mECBindPresenter.startConnecting();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    public void onClickShare() {
        mECBindPresenter.trackShareClick();
        // Collects the id of every device reported so far. If none have been reported, an empty
        // list is handed to the presenter.
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        for (DevConfigFacadeBean bean : mBoundDevices) {
            ids.add(bean.getDevId());
        }
        mECBindPresenter.shareDevices(ids);
    }

    public void onClickFinish() {
        // For example, with 2 bound devices the earlier pages are closed and back is pressed. With
        // 1 or 0 devices, the gateway id is returned as the result instead.
        if (mBoundDevices.size() > 1) {
            EventSender.closeBeforeActivity();
            onBackPressed();
            return;
        }
        Intent data = new Intent();
        data.putExtra("extra_device_id", mECBindPresenter.getGwId());
        setResult(1012, data);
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
        setViewVisible(mEcConnecting);
    }

    @Override
    public void setConnectProgress(float progress, int duration) {
        // The float is truncated, so 37.9 shows as 37, and duration is not used.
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
        // The final tip leads straight to the success page, and the type passed in is not read.
        showSuccessPage(0);
    }

    @Override
    public void showConfigSuccessTip() {
        mConnectTip.setText(R.string.pairing_config_success);
    }

    @Override
    public void showSuccessPage(int type) {
        // Success hides the connecting view and reveals both finish and share, whatever the type.
        setViewGone(mEcConnecting);
        setViewVisible(mTvFinishButton);
        setViewVisible(mTvShareButton);
    }

    @Override
    public void showFailurePage() {
        // Both failure kinds share the single mFailure view and differ only in their text.
        setViewGone(mEcConnecting);
        mFailure.setText(R.string.pairing_failure);
        setViewVisible(mFailure);
    }

    @Override
    public void showNetWorkFailurePage() {
        setViewGone(mEcConnecting);
        mFailure.setText(R.string.pairing_network_failure);
        setViewVisible(mFailure);
    }

    @Override
    public void hideProgressBar() {
        setViewGone(mConnectProgress);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen) {
        // Keeps the caller's list as it is, and the count is formatted into the string. For
        // example, 3 devices give "3".
        mBoundDevices = devConfigFacadeBeen;
        ((TextView) findViewById(R.id.tv_add_success_number)).setText(
                getString(R.string.ty_add_wifi_ok, String.valueOf(devConfigFacadeBeen.size())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Goes through getPresenter so that a subclass's own presenter is the one released.
        getPresenter().onDestroy();
    }
}
