/*
 * Writes one text line per device, built once in onCreate, so later changes in device state do not
 * show until the screen is reopened.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Debug: the user's devices with their ids and online state.
 */
public class DeviceInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_device_info);
        initToolbar();
        setTitle(R.string.debug_device_info);
        setDisplayHomeAsUpEnabled();
        StringBuilder info = new StringBuilder();
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        // A null list leaves the text empty.
        if (devices != null) {
            for (DeviceBean device : devices) {
                // For example "Lamp  abc123  online"; a null or false online flag reads as
                // offline.
                info.append(device.getName()).append("  ").append(device.getDevId())
                        .append(Boolean.TRUE.equals(device.getIsOnline()) ? "  online" : "  offline").append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_device_info)).setText(info);
    }
}
