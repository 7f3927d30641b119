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
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The control panel of a device (or of a group, through one of its devices). The panel's React
 * Native bundle needs an engine that is not part of the app, so the screen shows the device's
 * data points as the device reports them; its menu opens the "more" menu.
 */
public class TYRCTSmartPanelActivity extends BaseActivity {
    private String mDevId;
    private long mGroupId;
    private TuyaDevice mDevice;
    private TextView mDpsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rct_panel);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mDevId = getIntent().getStringExtra("devId");
        mGroupId = getIntent().getLongExtra("extra_group_id", -1);
        mDpsView = (TextView) findViewById(R.id.tv_panel_dps);
        GroupBean group = mGroupId == -1 ? null : TuyaUser.getDeviceInstance().getGroupBean(mGroupId);
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
        setTitle(group != null ? group.getName() : device != null ? device.getName() : "");
        setMenu(R.menu.panel_more, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openMore();
                return true;
            }
        });
        mDevice = new TuyaDevice(mDevId);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                showDps();
            }

            @Override
            public void onRemoved(String devId) {
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
        showDps();
    }

    private void showDps() {
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
        mDpsView.setText(device == null ? "" : JSON.toJSONString(TuyaUser.getDeviceInstance().getDps(mDevId, mDevId)));
    }

    private void openMore() {
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
        boolean share = getIntent().getBooleanExtra("share", false);
        if (mGroupId != -1) {
            GroupBean group = TuyaUser.getDeviceInstance().getGroupBean(mGroupId);
            PanelMoreActivity.gotPanelMoreActivity(this, share ? 5 : 3, mDevId, group == null ? "" : group.getName(), null, mGroupId);
        } else {
            PanelMoreActivity.gotPanelMoreActivity(this, share ? 4 : 2, mDevId, device == null ? "" : device.getName(),
                    getIntent().getStringExtra("ble_address"), -1);
        }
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
    }
}
