package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.android.device.bean.DevWrapperBean;

import unnamed.BatteryPresenter;
import unnamed.DevicePresenter;
import unnamed.GroupPresenter;
import unnamed.GwDeviceCache;
import unnamed.PanelDataPresenter;
import unnamed.PanelPresenter;

/**
 * The control panel of a device (or of a group, through one of its devices). The panel's React
 * Native bundle needs an engine that is not part of the app: the panel presenter (DevicePresenter or
 * GroupPresenter) talks to the React Native stand-in's context, and the screen shows the device's
 * data points as the device reports them; its menu opens the "more" menu. A device's panel closes
 * when the device is removed, and its title follows a rename.
 */
public class TYRCTSmartPanelActivity extends BaseActivity {
    private String mDevId;
    private TuyaDevice mDevice;
    private TextView mDpsView;
    private PanelPresenter mPresenter;
    private PanelDataPresenter mDataPresenter;
    private BatteryPresenter mBatteryPresenter;
    private ReactContext mReactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rct_panel);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mDevId = getIntent().getStringExtra("devId");
        final long groupId = getIntent().getLongExtra("extra_group_id", -1);
        mDpsView = (TextView) findViewById(R.id.tv_panel_dps);
        // registered before the presenter's: a device panel whose device is removed (from its more
        // menu, or elsewhere) is closing by the time the presenter hears of it
        mDevice = new TuyaDevice(mDevId);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                showDps();
            }

            @Override
            public void onRemoved(String devId) {
                if (groupId == -1) {
                    finish();
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                setTitle(mPresenter.getDeviceName());
            }
        });
        mPresenter = groupId == -1 ? new DevicePresenter(this, mDevId, getIntent().getStringExtra("ble_address"))
                : new GroupPresenter(this, groupId, mDevId);
        mReactContext = new ReactContext(this);
        mPresenter.setReactContext(mReactContext);
        mDataPresenter = new PanelDataPresenter(this, mDevId);
        mBatteryPresenter = new BatteryPresenter(this);
        // the launch options the React Native side starts from; a demo device of the experience
        // center is none of the user's, so its name comes from them
        Bundle launchOptions = mDataPresenter.buildDeviceInfo();
        getIntent().putExtras(launchOptions);
        String name = mPresenter.getDeviceName();
        setTitle(name.isEmpty() ? launchOptions.getBundle("devInfo").getString("name") : name);
        setMenu(R.menu.panel_more, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPresenter.openMorePanel();
                return true;
            }
        });
        showDps();
    }

    private void showDps() {
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
        DevWrapperBean demo = GwDeviceCache.getInstance().getDevBean(mDevId, mDevId);
        mDpsView.setText(device != null ? JSON.toJSONString(TuyaUser.getDeviceInstance().getDps(mDevId, mDevId))
                : demo != null ? JSON.toJSONString(demo.getDps()) : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PanelMoreActivity.REQUEST_PANEL_MORE && data != null) {
            if (data.getBooleanExtra("extra_result_need_exit", false)) {
                finish();
            } else if (data.hasExtra("extra_result_change_title")) {
                setTitle(data.getStringExtra("extra_result_change_title"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevice.onDestroy();
        mPresenter.onDestroy();
        mDataPresenter.onDestroy();
        mBatteryPresenter.onDestroy();
        mReactContext.destroy();
    }
}
