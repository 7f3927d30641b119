package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.tuyaconfig.R;

import java.util.TimeZone;

import unnamed.DeviceScanModel;

/**
 * Binds the device whose id a scan handed over (extra_device_scan_bind_gwid) to the user, then hands
 * it back as the pairing result (1012, extra_device_id); the device joins the device cache, as a BLE
 * device paired does, so the panel that the result opens finds it.
 */
public class DeviceScanBindActivity extends BaseActivity implements Handler.Callback {
    private DeviceScanModel mModel;
    private TextView mTip;
    private String mGwId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_tip);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        mTip = (TextView) findViewById(R.id.tv_pairing_tip);
        mTip.setText(R.string.pairing_connecting);
        mGwId = getIntent().getStringExtra("extra_device_scan_bind_gwid");
        mModel = new DeviceScanModel(this, new SafeHandler(this));
        mModel.bindDevice(mGwId, TimeZone.getDefault().getID());
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 104) {
            mTip.setText(R.string.pairing_scan_bound);
            TuyaSmartDevice.getInstance().addGw(mGwId);
            Intent data = new Intent();
            data.putExtra("extra_device_id", mGwId);
            setResult(1012, data);
            finish();
        } else if (msg.what == 103) {
            mTip.setText(((Result) msg.obj).getError());
        }
        return true;
    }

    @Override
    protected String getPageName() {
        return "DeviceScanBindActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
