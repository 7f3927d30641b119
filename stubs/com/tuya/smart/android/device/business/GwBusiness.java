// Stand-in for the cloud SDK's gateway business (the real SDK is not served): the gateway and
// device requests, sent to the cloud stand-in. Pairing, firmware and statistics requests are
// answered by the cloud areas that register those APIs.
package com.tuya.smart.android.device.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.api.request.DpPublish;
import com.tuya.smart.android.device.api.response.ConfigDevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.bean.DataPointStatBean;
import com.tuya.smart.android.device.bean.DeviceInfoBean;
import com.tuya.smart.android.device.bean.GwBindResultBean;
import com.tuya.smart.android.device.bean.HardwareUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GwBusiness extends Business {

    private static ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    private static ApiParams gwParams(String apiName, String gwId, String devId) {
        ApiParams params = params(apiName);
        params.putPostData("gwId", gwId);
        if (devId != null) {
            params.putPostData("devId", devId);
        }
        return params;
    }

    public void renameGW(String gwId, String name, ResultListener<Boolean> listener) {
        ApiParams params = gwParams("tuya.m.gw.rename", gwId, null);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Sends dps to a device through the cloud. */
    public void send(DpPublish dpPublish, ResultListener<Boolean> listener) {
        ApiParams params = gwParams("tuya.m.device.dp.publish", dpPublish.getGwId(), dpPublish.getDevId());
        params.putPostData("dps", dpPublish.getDps());
        asyncRequest(params, Boolean.class, listener);
    }

    /** Unbinds the gateway from the user. */
    public void resetGW(String gwId, ResultListener<Boolean> listener) {
        asyncRequest(gwParams("tuya.m.gw.reset", gwId, null), Boolean.class, listener);
    }

    /** Unbinds the gateway and wipes its data. */
    public void resetFactorySegment(String gwId, ResultListener<Boolean> listener) {
        asyncRequest(gwParams("tuya.m.gw.reset.factory", gwId, null), Boolean.class, listener);
    }

    public void getDeviceProperty(String gwId, String devId, ResultListener<Map> listener) {
        asyncRequest(gwParams("tuya.m.device.property.get", gwId, devId), Map.class, listener);
    }

    public void saveDeviceProperty(String gwId, String devId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = gwParams("tuya.m.device.property.save", gwId, devId);
        params.putPostData("code", code);
        params.putPostData("value", value);
        asyncRequest(params, Boolean.class, listener);
    }

    public void getDataPointStat(String gwId, String devId, DataPointTypeEnum type, String year, String month, String day,
                                 String hour, int timeType, int dp, String statType, ResultListener<DataPointStatBean> listener) {
        ApiParams params = gwParams("tuya.m.device.dp.stat", gwId, devId);
        params.putPostData("type", type == null ? null : type.name());
        params.putPostData("year", year);
        params.putPostData("month", month);
        params.putPostData("day", day);
        params.putPostData("hour", hour);
        params.putPostData("timeType", timeType);
        params.putPostData("dpId", dp);
        params.putPostData("statType", statType);
        asyncRequest(params, DataPointStatBean.class, listener);
    }

    public void getUpgradeInfo(String gwId, String devId, ResultListener<UpgradeInfoBean> listener) {
        asyncRequest(gwParams("tuya.m.device.upgrade.info", gwId, devId), UpgradeInfoBean.class, listener);
    }

    public void getUpgradeInfo2(String gwId, String devId, ResultListener<HardwareUpgradeBean> listener) {
        asyncRequest(gwParams("tuya.m.device.upgrade.detail", gwId, devId), HardwareUpgradeBean.class, listener);
    }

    public void confirmDeviceUpgrade(String gwId, String devId, ResultListener<Boolean> listener) {
        asyncRequest(gwParams("tuya.m.device.upgrade.confirm", gwId, devId), Boolean.class, listener);
    }

    public void confirmUpgrade(String gwId, String devId, ResultListener<Boolean> listener) {
        asyncRequest(gwParams("tuya.m.device.upgrade.start", gwId, devId), Boolean.class, listener);
    }

    public void confirmGWUpgrade(String gwId, ResultListener<Boolean> listener) {
        asyncRequest(gwParams("tuya.m.gw.upgrade.confirm", gwId, null), Boolean.class, listener);
    }

    /** Asks the cloud to place the gateway where the phone is; nothing waits for the answer. */
    public void gwLocationUpdate(String gwId) {
        ApiParams params = gwParams("tuya.m.gw.location.update", gwId, null);
        params.putPostData("lat", TuyaSdk.getLatitude());
        params.putPostData("lon", TuyaSdk.getLongitude());
        asyncRequest(params, null);
    }

    public void getGWConfigToken(ResultListener<ActiveTokenBean> listener) {
        asyncRequest(params("tuya.m.device.token.create"), ActiveTokenBean.class, listener);
    }

    public void getDevsByToken(String token, ResultListener<ArrayList<GwDevResp>> listener) {
        ApiParams params = params("tuya.m.device.list.token");
        params.putPostData("token", token);
        asyncArrayList(params, GwDevResp.class, listener);
    }

    public void getDevsByToken2(String token, ResultListener<ConfigDevResp> listener) {
        ApiParams params = params("tuya.m.device.config.result");
        params.putPostData("token", token);
        asyncRequest(params, ConfigDevResp.class, listener);
    }

    public void getGwDevByGwId(String gwId, ResultListener<ArrayList<GwDevResp>> listener) {
        asyncArrayList(gwParams("tuya.m.gw.dev.list", gwId, null), GwDevResp.class, listener);
    }

    public void bindGWByGwIds(ArrayList<String> gwIds, String token, ResultListener<ArrayList<GwBindResultBean>> listener) {
        ApiParams params = params("tuya.m.gw.bind");
        params.putPostData("gwIds", gwIds);
        params.putPostData("token", token);
        asyncArrayList(params, GwBindResultBean.class, listener);
    }

    public void viewGWInformation(ArrayList<String> gwIds, String token, ResultListener<ArrayList<GwDevResp>> listener) {
        ApiParams params = params("tuya.m.gw.view");
        params.putPostData("gwIds", gwIds);
        params.putPostData("token", token);
        asyncArrayList(params, GwDevResp.class, listener);
    }

    /** The product information of each product key, keyed by that key. */
    public void getDeviceInfo(ArrayList<String> productKeys, final ResultListener<Map<String, DeviceInfoBean>> listener) {
        ApiParams params = params("tuya.m.product.info");
        params.putPostData("productKeys", productKeys);
        asyncRequest(params, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                listener.onFailure(bizResponse, null, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                Map<String, DeviceInfoBean> infos = new HashMap<>();
                if (bizResult != null) {
                    for (String key : bizResult.keySet()) {
                        infos.put(key, JSON.parseObject(JSON.toJSONString(bizResult.get(key)), DeviceInfoBean.class));
                    }
                }
                listener.onSuccess(bizResponse, infos, apiName);
            }
        });
    }
}
