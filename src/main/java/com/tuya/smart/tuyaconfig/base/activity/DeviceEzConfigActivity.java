/*
 * Uses two presenters. One handles the category tips and help and is chosen by isCameraApMode from
 * the intent; the other handles the Wi-Fi name, the password and the 5G tip. The Wi-Fi state is
 * refreshed once at creation, and every activity result is forwarded to the Wi-Fi presenter.
 * Confirm branches on whether Android reports an unknown SSID. "Other mode" either closes the
 * camera AP page or opens the AP step with all current extras and config_mode 0, under request
 * 711.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuya.smart.tuyaconfig.base.view.IECView;

import unnamed.ActivityNavigator;
import unnamed.ApConfigPresenter;
import unnamed.BaseDeviceConfigPresenter;
import unnamed.EzConfigPresenter;
import unnamed.WifiConfigPresenter;

/**
 * The EZ pairing page: the category's EZ tips (EzConfigPresenter) and the Wi-Fi the device is to
 * join (WifiConfigPresenter); "next" opens the binding page, the other mode the AP page. A camera
 * ("ext") has its own AP way: this page again in config_mode 0, with the AP tips, whose "next"
 * opens the camera's AP page and whose other mode goes back.
 */
public class DeviceEzConfigActivity extends BaseActivity implements IDeviceConfigView, IECView {
    private static final String TAG = "DeviceEzConfigActivity";

    private TextView mTip;
    private TextView mSsid;
    private EditText mPass;
    private View m5gTip;
    private BaseDeviceConfigPresenter mConfigPresenter;
    private WifiConfigPresenter mWifiPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ez_config);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        mTip = (TextView) findViewById(R.id.tv_config_tip);
        mSsid = (TextView) findViewById(R.id.tv_wifi_ssid);
        mPass = (EditText) findViewById(R.id.et_wifi_pass);
        m5gTip = findViewById(R.id.tv_5g_tip);
        // The choice is fixed at creation. For example, scheme "ext" with config_mode 0 gets
        // ApConfigPresenter; "ext" with no config_mode defaults to 1 and gets EzConfigPresenter;
        // every other scheme gets EzConfigPresenter.
        mConfigPresenter = isCameraApMode() ? new ApConfigPresenter(this, this) : new EzConfigPresenter(this, this);
        // In camera AP mode, "other mode" goes back to the EZ page, so its label names EZ.
        if (isCameraApMode()) {
            ((TextView) findViewById(R.id.tv_other_mode)).setText(R.string.pairing_ez_mode);
        }
        mWifiPresenter = new WifiConfigPresenter(this, this);
        mWifiPresenter.refreshWifiState();
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a name Android hides (location off) asks for location rather than pairing to it
                if (WifiManager.UNKNOWN_SSID.equals(WiFiUtil.getCurrentSSID(DeviceEzConfigActivity.this))) {
                    mWifiPresenter.showNoPositioningTip();
                } else {
                    mWifiPresenter.onConfirmWifi();
                }
            }
        });
        findViewById(R.id.tv_other_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToOtherMode();
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfigPresenter.openHelp();
            }
        });
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Wi-Fi presenter whatever its request code, including 711 from
        // the other-mode page.
        mWifiPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showTip(String tip, String tipIconUrl, String addBtText, String helpBtText) {
        // Only the tip text is used. The icon URL and the button texts are ignored here, unlike on
        // the AP page.
        mTip.setText(tip);
    }

    private boolean isCamera() {
        // The constant is compared first, so a missing extra (null) counts as not a camera.
        return "ext".equals(getIntent().getStringExtra("extra_device_type_shceme"));
    }

    private boolean isCameraApMode() {
        // An absent config_mode defaults to 1, which makes the page EZ.
        return isCamera() && getIntent().getIntExtra("config_mode", 1) == 0;
    }

    /**
     * The AP way: its page hands its result (711) back as the binding page does.
     */
    @Override
    public void changeToOtherMode() {
        if (isCameraApMode()) {
            finish();
            return;
        }
        // A camera reopens this class, and with config_mode 0 that new instance is in camera AP
        // mode. Any other device gets DeviceApConfigActivity.
        Intent intent = new Intent(this, isCamera() ? DeviceEzConfigActivity.class : DeviceApConfigActivity.class);
        intent.putExtras(getIntent());
        // This is put after copying the extras, so it overrides any config_mode of 1 carried from
        // this page.
        intent.putExtra("config_mode", 0);
        ActivityNavigator.startActivityForResult(this, intent, 711, 0, false);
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
    public void setWifiSSID(String ssid) {
        mSsid.setText(ssid);
    }

    @Override
    public void setWifiPass(String pass) {
        mPass.setText(pass);
    }

    @Override
    public String getWifiPass() {
        return mPass.getText().toString();
    }

    @Override
    public void showNoWifi() {
        mSsid.setText(R.string.pairing_no_wifi);
    }

    @Override
    public void show5gTip() {
        setViewVisible(m5gTip);
    }

    @Override
    public void hide5gTip() {
        setViewGone(m5gTip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are released, since each was created in onCreate.
        mConfigPresenter.onDestroy();
        mWifiPresenter.onDestroy();
    }
}
