/*
 * Shows two help entries and forwards each tap to the presenter. The presenter is built in
 * onCreate once the layout and toolbar exist, and it is released in onDestroy after the base class
 * has run its own teardown. The activity reads no intent extras itself.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

import unnamed.ConfigHelpPresenter;

/**
 * The pairing help page: the help of each pairing way (EZ_HELP_URL, AP_HELP_URL), opened from the
 * failed pairing.
 */
public class ConfigHelpActivity extends BaseActivity implements IConfigHelpView {
    private ConfigHelpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_help);
        initToolbar();
        setTitle(getString(R.string.ty_ez_help));
        setDisplayHomeAsUpEnabled();
        // Both click listeners read this field when they are tapped, not when they are attached,
        // so they always reach this instance.
        mPresenter = new ConfigHelpPresenter(this, this);
        findViewById(R.id.tv_ez_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openEzHelp();
            }
        });
        findViewById(R.id.tv_ap_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openApHelp();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "ConfigHelpActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy(), and it is only ever set in onCreate.
        mPresenter.onDestroy();
    }
}
