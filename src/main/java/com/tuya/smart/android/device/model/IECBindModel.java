/*
 * Declares the cloud calls used while pairing: fetch an activation token, bind gateways by id, and
 * query gateways or devices by token or id. Only getGwDevByGwId takes its own result listener; the
 * other calls return nothing.
 */
package com.tuya.smart.android.device.model;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * The cloud requests of LAN pairing; GwBinder answers them as handler messages.
 */
public interface IECBindModel extends IModel {
    void getDeviceInfo(String productKey, String gwId);

    void queryGwDevById(ArrayList<String> gwIds, String token);

    void getGwActiveToken();

    void bindGWByGwIds(ArrayList<String> gwIds, String token);

    void getGWListByToken(String token);

    void getDevListByToken(String token);

    void getGwDevByGwId(String gwId, Business.ResultListener<ArrayList<GwDevResp>> listener);
}
