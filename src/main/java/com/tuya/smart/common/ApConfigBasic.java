package com.tuya.smart.common;

import com.tuya.smart.android.hardware.intranet.bean.APConfigBean;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;

/**
 * The plain AP pairing: the phone is on the device's hotspot (connectDevice is the device) and
 * tells it the Wi-Fi to join and the servers to activate with, with no search for it afterwards.
 */
public class ApConfigBasic implements IConfig {
    private final APConfigBuilder builder;
    private final ApActiveModel activeModel;

    public ApConfigBasic(APConfigBuilder builder) {
        this.builder = builder;
        activeModel = new ApActiveModel(builder.getContext());
    }

    @Override
    public void start() {
        activeModel.setGwId(builder.getConnectDevice());
        activeModel.setApConfig(new APConfigBean(builder.getTargetSSID(), builder.getTargetSSIDPasswd()));
        activeModel.sendApConfig();
        activeModel.active();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onDestroy() {
        activeModel.onDestroy();
    }
}
