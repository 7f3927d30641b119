/*
 * Debug launcher for React Native panels. onCreate loads the saved gateway id, device id, UI path,
 * debug host and debug flag into fields, and only then does initView copy them into the inputs, so
 * initParams must run first. The three text inputs are written back to UserPreferences on each
 * onPause. The debug switch, the map switch and the host submit button save at once. The host is
 * stored in the default SharedPreferences with :8081 appended and is shown with that port removed.
 * gotoTYRCTSmartPanel starts TYRCTSmartPanelActivity with the current inputs and debug set to
 * true.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.panel.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;
import unnamed.ToastUtil;
import unnamed.UserPreferences;

public class TYRCTBeforeActivity extends BaseActivity {
    private static final String TAG = "TYRCTBeforeActivity";

    private static final String TYRCT_GW_ID = "tyrct_gw_id";
    private static final String TYRCT_DEVICE_ID = "tyrct_device_id";
    private static final String TYRCT_UI_PATH = "tyrct_ui_path";
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    public static final String TYRCT_DEBUG_HTTP_HOST = "debug_http_host";

    private String mGwId;
    private String mDeviceId;
    private String mUiPath;
    private String mRnIp;
    private boolean mIsRnDebug;
    /**
     * setIp appends this port, and getIp removes the same text with its own literal, so the two
     * must stay equal.
     */
    private static final String TYRCT_PORT = ":8081";

    EditText mGwIdET;
    EditText mDeviceIdET;
    EditText mUiPathET;
    EditText mRnIpET;
    TextView mRnIpSubmitTV;
    SwitchButton mRnDebugSB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_rn);
        initToolbar();
        initMenu();
        initParams();
        initView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the gateway id, device id and UI path are saved here. The host field is saved only
        // through its submit button, and the debug flag is saved when the switch changes.
        saveParams();
    }

    private void initMenu() {
        setTitle("React Native");
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    private void initView() {
        mGwIdET = (EditText) findViewById(R.id.gw_id);
        mDeviceIdET = (EditText) findViewById(R.id.device_id);
        mUiPathET = (EditText) findViewById(R.id.ui_path);
        mRnIpET = (EditText) findViewById(R.id.rn_ip);
        mRnIpSubmitTV = (TextView) findViewById(R.id.rn_ip_submit);
        mRnDebugSB = (SwitchButton) findViewById(R.id.rn_debug);

        mGwIdET.setText(mGwId);
        mDeviceIdET.setText(mDeviceId);
        mUiPathET.setText(mUiPath);
        mRnIpET.setText(mRnIp);
        // Restores the saved state without firing the listener, so opening the screen does not
        // write the preference again.
        mRnDebugSB.setCheckedImmediatelyNoEvent(mIsRnDebug);
        mRnDebugSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserPreferences.putBoolean(TYRCT_IS_RN_DEBUG, b);
            }
        });
        mRnIpSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is saved without any check. An empty field stores just ":8081",
                // which getIp later reads back as an empty host.
                setIp(mRnIpET.getText().toString());
                ToastUtil.showToast(TYRCTBeforeActivity.this, R.string.success);
            }
        });

        //  add map select
        ((SwitchButton)findViewById(R.id.sb_map)).setChecked(PreferencesUtil.getBoolean("GOOGLE_MAP", false));

        ((SwitchButton)findViewById(R.id.sb_map)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The map choice is kept in PreferencesUtil under GOOGLE_MAP, a separate store
                // from UserPreferences and the default SharedPreferences used on this screen.
                PreferencesUtil.set("GOOGLE_MAP", isChecked );
            }
        });
    }

    private void initParams() {
        mGwId = UserPreferences.getStringOrDefault(TYRCT_GW_ID, "");
        mDeviceId = UserPreferences.getStringOrDefault(TYRCT_DEVICE_ID, "");
        mUiPath = UserPreferences.getStringOrDefault(TYRCT_UI_PATH, "");
        mRnIp = getIp();
        mIsRnDebug = UserPreferences.getBooleanOrDefault(TYRCT_IS_RN_DEBUG, false);
    }

    private void saveParams() {
        UserPreferences.putString(TYRCT_GW_ID, mGwIdET.getText().toString());
        UserPreferences.putString(TYRCT_DEVICE_ID, mDeviceIdET.getText().toString());
        UserPreferences.putString(TYRCT_UI_PATH, mUiPathET.getText().toString());
    }

    private void gotoTYRCTSmartPanel() {
        Intent intent = new Intent(this, TYRCTSmartPanelActivity.class);
        intent.putExtra("gwId", mGwIdET.getText().toString());
        intent.putExtra("devId", mDeviceIdET.getText().toString());
        intent.putExtra("uiPath", mUiPathET.getText().toString());
        // debug is set to true here whatever the debug switch shows.
        intent.putExtra("debug", true);
        ActivityNavigator.navigate(this, intent, 0, false);
    }

    private void setIp(String ip) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TYRCT_DEBUG_HTTP_HOST, ip + TYRCT_PORT);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a later getIp already sees the new host.
        editor.apply();
    }

    private String getIp() {
        String str = "192.168.20.229";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When nothing is saved, the fallback literal is returned. replace removes every ":8081",
        // so a value saved as "host:8081" reads back as "host".
        return sharedPreferences.getString(TYRCT_DEBUG_HTTP_HOST, str).replace(":8081","");
    }
}
