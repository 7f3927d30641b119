package com.tuya.smart.android.hardware.model;

import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.List;

/**
 * The app's side of GwTransferService: finds gateways on the LAN, hands them to the service and
 * sends frames through it.
 */
public interface ITransferModel {

    void startTCPService();

    void checkServiceAndStart();

    void setFilter(IHardwareCheckCallback callback);

    List<HgwBean> queryGw();

    HgwBean getGw(String gwId);

    void deleteGw(String gwId);

    /** False when the gateway has no live connection. */
    boolean control(String gwId, String devId, int type, String data);

    void onDestroy();
}
