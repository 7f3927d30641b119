/*
 * Keeps one process-wide manager that pairs a GwTransferModel with a ControlModel built on top of
 * it. Activation, AP configuration, control and data-point queries go through the control model.
 * Gateway listing, lookup, removal, filtering and service restart go straight to the transfer
 * model. getInstance builds the pair lazily under the class lock, and onDestroy releases the
 * transfer model and clears the singleton so the next getInstance starts over.
 */
package com.tuya.smart.android.hardware;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.GwTransferModel;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.common.ControlModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyteNoHardwareManager {

    private static SyteNoHardwareManager sMSyteNoHardwareManager;

    private ITransferModel mTransferModel;

    private IControlModel mControlModel;

    /**
     * Synchronized on the class, the same lock onDestroy takes, so creation and clearing of the
     * singleton cannot interleave.
     */
    public static synchronized SyteNoHardwareManager getInstance() {
        if (sMSyteNoHardwareManager == null) {
            sMSyteNoHardwareManager = new SyteNoHardwareManager();
        }
        return sMSyteNoHardwareManager;
    }

    /**
     * The TCP service is started before the ControlModel is created, and the ControlModel is given
     * the same transfer model, so control calls travel over that started service.
     */
    private SyteNoHardwareManager() {
        Context context = TuyaSmartSdk.getContext();
        mTransferModel = new GwTransferModel(context, null);
        mTransferModel.startTCPService();
        mControlModel = new ControlModel(mTransferModel);
    }

    /**
     * Returns this so the filter can be set in the same expression as getInstance().
     */
    public SyteNoHardwareManager setFilter(IHardwareCheckCallback hardwareCheckCallback) {
        mTransferModel.setFilter(hardwareCheckCallback);
        return this;
    }

    public boolean active(String devId, String apiUrl, String[] mqttUrl) {
        return mControlModel.active(devId, apiUrl, mqttUrl);
    }

    public boolean configAp(String devId, String ssid, String passwd) {
        return mControlModel.configAp(devId, ssid, passwd);
    }

    public boolean control(String gwId, String devId, String localkey, Map<String, Object> data, SandO sandR) {
        return mControlModel.control(gwId, devId, localkey, data, sandR);
    }

    /**
     * Looks up the gateway to pick the key. A local key is passed only when the gateway is known
     * and reports isEncrypt(); an unknown or unencrypted gateway is controlled with a null key.
     */
    public boolean controlDevice(String gwId, String devId, HashMap<String, Object> dpMap, SandO sandR) {
        GwWrapperBean wrapperBean = TuyaSmartDevice.getInstance().getGw(gwId);
        String localKey = null;
        if (wrapperBean != null && wrapperBean.isEncrypt()) {
            localKey = wrapperBean.gwBean.getLocalKey();
        }
        return SyteNoHardwareManager.getInstance().control(gwId, devId, localKey, dpMap, sandR);
    }

    /**
     * devId is passed as both the gateway id and the second argument of IControlModel.queryDp.
     */
    public boolean queryDp(String devId) {
        return mControlModel.queryDp(devId, devId);
    }

    /**
     * Returns the transfer model's current gateway list as given, with no filtering here.
     */
    public List<HgwBean> queryDevList() {
        return mTransferModel.queryGw();
    }

    public HgwBean getDevById(String devId) {
        return mTransferModel.getGw(devId);
    }

    public void removeDevice(String devId) {
        mTransferModel.deleteGw(devId);
    }

    public void checkServiceAndStart() {
        mTransferModel.checkServiceAndStart();
    }

    /**
     * Releases the transfer model and clears the singleton if it is still this instance, so the
     * next getInstance() builds a fresh manager and starts the TCP service again. After this call this instance holds no
     * transfer model.
     */
    public void onDestroy() {
        if (mTransferModel != null) {
            mTransferModel.onDestroy();
            mTransferModel = null;
        }
        synchronized (SyteNoHardwareManager.class) {
            if (sMSyteNoHardwareManager == this) {
                sMSyteNoHardwareManager = null;
            }
        }
    }
}
