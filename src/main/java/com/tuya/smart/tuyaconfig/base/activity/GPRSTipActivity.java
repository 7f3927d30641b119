package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;

/**
 * The tips page of a cellular (GPRS) device: it joins the cloud on its own, so there is no Wi-Fi
 * step.
 */
public class GPRSTipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_tip);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        ((TextView) findViewById(R.id.tv_pairing_tip)).setText(R.string.pairing_gprs_tip);
    }

    @Override
    protected String getPageName() {
        return "GPRSTipActivity";
    }
}
