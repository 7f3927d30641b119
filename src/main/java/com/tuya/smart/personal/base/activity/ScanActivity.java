/*
 * QR capture screen that passes each decoded string to ScanPresenter and closes itself whenever a
 * PageCloseEventModel arrives on the SDK event bus. It registers on the bus in onCreate and
 * unregisters in onDestroy before tearing the presenter down, so no close event reaches it after
 * destruction.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.personal.base.view.IScanView;
import com.syteno.stencil.component.qrcode.android.CaptureActivity;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import unnamed.ScanPresenter;

public class ScanActivity extends CaptureActivity implements IScanView, PageCloseEvent {
    private static final String TAG = "ScanActivity";

    private ScanPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        TuyaSmartSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new ScanPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void dealDecodeMsg(String msg) {
        mPresenter.onScanResult(msg);
    }

    @Override
    protected void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        // Any page-close event finishes this screen, whatever the model holds.
        finish();
    }
}
