/*
 * Debug menu screen whose entries all share one click listener. That listener dispatches on the
 * view id: the language and environment entries go to LanguageSettingPresenter, and the others
 * open the device info, account change, log and config screens. init creates the presenter before
 * it attaches the listener, so the presenter already exists when any entry is tapped.
 */
package com.tuya.smart.personal.base.activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.DeviceInfoActivity;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;
import unnamed.LanguageSettingPresenter;

public class DebugActivity extends BaseActivity {
    /**
     * Created in initPresenter and used only by the language and environment entries.
     */
    private LanguageSettingPresenter mDebugPresenter;
    private static final String TAG  ="DebugActivity";

    private TextView btnCheckLanguage;
    private TextView btnCheckOnline;
    private TextView btnAccountChange;
    private TextView btnDeviceInfo;
    private TextView btnShowLog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        init();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
    private void init() {
        initToolbar();
        initPresenter();
        initTitle();

        btnCheckLanguage = (TextView) findViewById(R.id.btn_check_language);
        btnCheckOnline = (TextView) findViewById(R.id.btn_check_online);
        btnDeviceInfo = (TextView) findViewById(R.id.device_info);
        btnAccountChange = (TextView) findViewById(R.id.stencil_account_change);
        btnShowLog = (TextView) findViewById(R.id.stencil_log);


        btnCheckLanguage.setOnClickListener(onClickListener);
        btnCheckOnline.setOnClickListener(onClickListener);
        btnDeviceInfo.setOnClickListener(onClickListener);
        btnAccountChange.setOnClickListener(onClickListener);
        btnShowLog.setOnClickListener(onClickListener);
        // The config entry is looked up and wired directly without being kept in a field.
        findViewById(R.id.stencil_config).setOnClickListener(onClickListener);

    }

    private void initPresenter() {
        mDebugPresenter = new LanguageSettingPresenter(this);
    }

    private void initTitle() {
        setTitle("调试模式");
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Assigned in a field initializer, which runs when the activity is constructed, so it is
     * already non-null when init attaches it in onCreate. Ids other than the six handled below are
     * ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_check_language) {
                mDebugPresenter.showLanguageDialog();

            } else if (i == R.id.btn_check_online) {
                mDebugPresenter.openEnvironment();

            } else if (i == R.id.device_info) {
                // The device info, account change and log screens are opened with plain Intents.
                startActivity(new Intent(DebugActivity.this, DeviceInfoActivity.class));

            } else if (i == R.id.stencil_account_change) {
                DebugActivity.this.startActivity(new Intent(DebugActivity.this, AccountChangeActivity.class));

            } else if (i == R.id.stencil_log) {
                startActivity(new Intent(DebugActivity.this, StencilLogActivity.class));

            } else if (i == R.id.stencil_config) {
                // The config screen is opened through ActivityNavigator rather than a direct
                // startActivity call.
                ActivityNavigator.startActivityByClass(DebugActivity.this, StencilConfigActivity.class, 0, false);

            }

        }
    };


}
