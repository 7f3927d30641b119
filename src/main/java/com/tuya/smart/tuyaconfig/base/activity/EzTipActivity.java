package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.ActivityNavigator;
import unnamed.EzConfigPresenter;

/**
 * The tips page of a category whose scheme (extra_device_type_shceme) pairs without Wi-Fi, such as
 * "ble": the category's tips (EzConfigPresenter), and "next" opens the scan of its pairing way (the
 * presenter's "ble" route).
 */
public class EzTipActivity extends BaseActivity implements IDeviceConfigView {
    private EzConfigPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_tip);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        mPresenter = new EzConfigPresenter(this, this);
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openBleConfig();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "EzTipActivity";
    }

    @Override
    public void showTip(String tip, String tipIconUrl, String addBtText, String helpBtText) {
        ((TextView) findViewById(R.id.tv_config_tip)).setText(tip);
        if (!TextUtils.isEmpty(addBtText)) {
            ((Button) findViewById(R.id.bt_confirm)).setText(addBtText);
        }
    }

    /** The presenter switches a tips page of this kind to its scan itself. */
    @Override
    public void changeToOtherMode() {
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int transition, boolean finish) {
        ActivityNavigator.startActivityForResult(this, intent, requestCode, transition, finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
