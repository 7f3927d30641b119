/*
 * Runs AP pairing as three pages of one layout plus a fragment container, and showPage keeps only
 * one step visible at a time. Confirming stores the current SSID and the password in mBindArgs and
 * then asks the cloud for a token. On success, the hotspot page opens, and its "next" button
 * starts BindDeviceFragment with that same bundle. From then on, the event bus drives the page
 * through onEventMainThread, and the bus registration made in onCreate is undone in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.ActivityNavigator;
import unnamed.ApConfigPresenter;
import unnamed.ApDeviceStatusModel;
import unnamed.ToastUtil;

/**
 * The AP pairing page: the category's AP tips (ApConfigPresenter) and the Wi-Fi the device is to
 * join, then the step where the phone joins the device's hotspot, then the binding (BindDeviceFragment)
 * and its result, switched by the DevConfigSwitchFragmentEventModel the binding posts: the devices
 * added (BindDeviceSuccessFragment), the failure with its help page, or back to the first step.
 */
public class DeviceApConfigActivity extends BaseActivity implements IDeviceConfigView, DevConfigChangeFragmentEvent {
    private static final String TAG = "DeviceApConfigActivity";

    private ApConfigPresenter mPresenter;
    /**
     * This one token request object lives as long as the activity and is released in onDestroy
     * along with the presenter.
     */
    private final GwBusiness mTokenBusiness = new GwBusiness();
    /**
     * The bundle is filled in two stages: first the SSID and password, then the token once it
     * arrives. The same instance is handed to every BindDeviceFragment, so a later confirm
     * overwrites the keys that a retry will use.
     */
    private final Bundle mBindArgs = new Bundle();
    private View mConfigPage;
    private View mHotspotPage;
    private View mFailurePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ap_config);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        mConfigPage = findViewById(R.id.ll_ap_config);
        mHotspotPage = findViewById(R.id.ll_sub_page);
        mFailurePage = findViewById(R.id.ll_failure);
        ((TextView) findViewById(R.id.tv_wifi_ssid)).setText(WiFiUtil.getCurrentSSID(this));
        mPresenter = new ApConfigPresenter(this, this);
        // Registering here lets the binding's DevConfigSwitchFragmentEventModel reach
        // onEventMainThread. It must be matched by the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWifiConfirmed();
            }
        });
        findViewById(R.id.bt_sub_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh fragment, so tapping again restarts the binding. This
                // class only shows the hotspot page after a token has been stored, so the
                // arguments carry SSID, password and token.
                BindDeviceFragment fragment = new BindDeviceFragment();
                fragment.setArguments(mBindArgs);
                showFragment(fragment);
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
                mPresenter.openHelp();
            }
        });
        findViewById(R.id.tv_config_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfigHelp();
            }
        });
    }

    /** The home Wi-Fi is kept, with a pairing token from the cloud, before the phone leaves it. */
    private void onWifiConfirmed() {
        // The SSID is captured now, while the phone is still on the home network. After the user
        // joins the device's hotspot, the current SSID would be the device's own.
        mBindArgs.putString("INTENT_CONFIG_DEV_SSID", WiFiUtil.getCurrentSSID(this));
        mBindArgs.putString("INTENT_CONFIG_DEV_PASSWORD", ((EditText) findViewById(R.id.et_wifi_pass)).getText().toString());
        // On failure, the error is shown as a toast and the config page stays; the SSID and
        // password already written are kept for the next try. Only onSuccess adds the token and
        // moves on.
        mTokenBusiness.getGWConfigToken(new Business.ResultListener<ActiveTokenBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ActiveTokenBean bizResult, String apiName) {
                ToastUtil.showToast(DeviceApConfigActivity.this, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ActiveTokenBean bizResult, String apiName) {
                mBindArgs.putString("INTENT_CONFIG_DEV_TOKEN", bizResult.getToken());
                showPage(mHotspotPage);
            }
        });
    }

    private void openConfigHelp() {
        // The config may be null. In that case the help page opens with neither URL extra.
        DeviceTypeConfigBean config = new ApDeviceStatusModel(this).getConfigBean();
        Intent intent = new Intent(this, ConfigHelpActivity.class);
        if (config != null) {
            intent.putExtra("EZ_HELP_URL", config.getEzHelpUrl());
            intent.putExtra("AP_HELP_URL", config.getApHelpUrl());
        }
        ActivityNavigator.navigate(this, intent, 0, false);
    }

    /** One step shows at a time: a page of this screen, or (page null) the fragment. */
    private void showPage(View page) {
        // For example, showPage(mFailurePage) leaves the config and hotspot pages GONE and the
        // failure page VISIBLE, while showPage(null) hides all three pages for the fragment.
        for (View each : new View[]{mConfigPage, mHotspotPage, mFailurePage}) {
            each.setVisibility(each == page ? View.VISIBLE : View.GONE);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_config_content);
        // The fragment is only removed when a page is shown, so showFragment's call with null
        // keeps the container for its replace. commitAllowingStateLoss stops a late event from
        // throwing after the state has been saved.
        if (page != null && fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void showFragment(Fragment fragment) {
        showPage(null);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Both the EZ success and the AP success lead to the same result fragment. Any status not
        // listed here is ignored and the current step stays.
        switch (eventModel.getSwitchStatus()) {
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_ADD_SUCCESS:
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_DEV_ADD_SUCCESS:
                showFragment(new BindDeviceSuccessFragment());
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_DEV_FAILURE:
                showPage(mFailurePage);
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_CONFIG_PAGE:
                // Going back to the config page removes the binding fragment. mBindArgs keeps its
                // old values until the next confirm overwrites them.
                showPage(mConfigPage);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void showTip(String tip, String tipIconUrl, String addBtText, String helpBtText) {
        ((TextView) findViewById(R.id.tv_config_tip)).setText(tip);
        // An empty or null text keeps the label from the layout; tipIconUrl is not used.
        if (!TextUtils.isEmpty(addBtText)) {
            ((Button) findViewById(R.id.bt_confirm)).setText(addBtText);
        }
        if (!TextUtils.isEmpty(helpBtText)) {
            ((TextView) findViewById(R.id.tv_help)).setText(helpBtText);
        }
    }

    /** Back to the EZ page this one was opened from. */
    @Override
    public void changeToOtherMode() {
        finish();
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
        // This unregister pairs with the register in onCreate, so events stop reaching the
        // destroyed page.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        mTokenBusiness.onDestroy();
    }
}
