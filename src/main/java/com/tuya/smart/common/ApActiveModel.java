/*
 * Keeps the gateway id and Wi-Fi credentials needed to activate a gateway over the local network,
 * and forwards them to the SyteNoHardwareManager singleton. Callers set the id and config first,
 * then call active and sendApConfig in whatever order they need. onDestroy clears both fields, so
 * later calls send nothing.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.model.IActiveModel;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.intranet.bean.APConfigBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.TuyaSmartNetWork;

/**
 * Holds the gateway id and AP config for local activation through SyteNoHardwareManager. active
 * and sendApConfig do nothing until a non-empty gwId is set.
 */
public class ApActiveModel extends BaseModel implements IActiveModel {
    /**
     * volatile makes a newly set id visible to other threads at once; apConfig has no such
     * guarantee.
     */
    private volatile String gwId;
    private APConfigBean apConfig;

    public String getGwId() {
        return gwId;
    }

    public ApActiveModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        apConfig = null;
        gwId = null;
    }

    @Override
    public void setApConfig(APConfigBean apConfig) {
        this.apConfig = apConfig;
    }

    @Override
    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    @Override
    public void active() {
        L.d("ActiveModelggg", "ap active send");
        if (!TextUtils.isEmpty(gwId)) {
            // Passes the cloud API and MQTT URLs currently held by TuyaSmartNetWork along with the
            // id.
            SyteNoHardwareManager.getInstance().active(gwId, TuyaSmartNetWork.getGwApiUrl(), TuyaSmartNetWork.getGwMqttUrl());
        }
    }

    @Override
    public boolean isGWExists() {
        return !TextUtils.isEmpty(gwId);
    }

    public void sendApConfig() {
        // Needs both a config and an id; if either is missing the call is skipped without logging,
        // unlike active, which always logs first.
        if (apConfig != null && !TextUtils.isEmpty(gwId)) {
            L.d("ActiveModelggg", "ap config send");
            SyteNoHardwareManager.getInstance().configAp(gwId, apConfig.getSsid(), apConfig.getPasswd());
        }
    }

}
