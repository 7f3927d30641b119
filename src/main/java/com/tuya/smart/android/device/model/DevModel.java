/*
 * Controls one device behind one gateway and wraps the gateway's cloud operations, reporting
 * results through callbacks. Data-point commands are parsed into an ordered map and validated,
 * then routed by the gateway's cached state. Local-network control goes through
 * SyteNoHardwareManager, MQTT goes through CloudControlModel, and an HTTP publish goes through
 * GwBusiness. A gateway that passes the 2.2 pv check also gets a per-device SandO from SandOStore,
 * shared by the local and MQTT sends. Renaming, reset, properties and statistics are plain
 * GwBusiness requests whose listeners forward to the callback. onDestroy cancels the pending
 * GwBusiness requests and tears down the control model.
 */
package com.tuya.smart.android.device.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.api.request.DpPublish;
import com.tuya.smart.android.device.bean.DataPointStatBean;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.config.MqttConfig;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.common.CloudControlModel;
import com.tuya.smart.common.SandOStore;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DevModel extends BaseModel implements IDevModel {

    /**
     * Every cache lookup and request in this model uses these two ids, so one instance serves
     * exactly one gateway/device pair.
     */
    private final String mGwId;

    private GwBusiness mGwBusiness;

    private String mDevId;

    public static final String TAG = "DevModelggg";


    /**
     * Carries the MQTT sends made by sendByMqtt and is destroyed together with this model.
     */
    private ICloudControlModel mControlModel;

    /**
     * Passes a null handler to BaseModel; the other constructor supplies one.
     */
    public DevModel(Context context, String mGwId, String mDevId) {
        super(context, null);
        this.mDevId = mDevId;
        this.mGwId = mGwId;
        mGwBusiness = new GwBusiness();
        mControlModel = new CloudControlModel(context);
    }

    public DevModel(Context context, String mGwId, String mDevId, SafeHandler handler) {
        super(context, handler);
        this.mGwId = mGwId;
        this.mDevId = mDevId;
        mGwBusiness = new GwBusiness();
        mControlModel = new CloudControlModel(context);

    }


    /**
     * Cancels every request still pending on this model's GwBusiness and shuts down the MQTT
     * control model.
     */
    @Override
    public void onDestroy() {
        mGwBusiness.cancelAll();
        mControlModel.onDestroy();
    }

    @Override
    public void renameGw(String gwId, final String name, final IControlCallback callback) {
        mGwBusiness.renameGW(gwId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                DevWrapperBean dev = TuyaSmartDevice.getInstance().getDev(mGwId, mDevId);
                if (dev != null) {
                    DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(mDevId);
                    if (deviceBean != null) {
                        deviceBean.setName(name);
                    }
                    dev.getDevBean().setName(name);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void send(String strDps, IControlCallback callback) {
        LinkedHashMap<String, Object> map = JSONObject.parseObject(strDps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (!DevUtil.checkSendCommond(mGwId, mDevId, map)) {
            if (callback != null) {
                callback.onError("11001", null);
            }
            return;
        }

        // The encoded string is what an HTTP publish would carry, while the local and MQTT paths
        // work from the map.
        strDps = DevUtil.encodeRaw(mGwId, mDevId, strDps, map);

        // Ensures the local hardware service is running before sendCommand may try intranet
        // control.
        SyteNoHardwareManager.getInstance().checkServiceAndStart();

        sendCommand(strDps, map, callback);
    }

    /**
     * Routing order: a gateway missing from the cache gives 11002, and a gateway passing the 2.2
     * check goes to sendCommandByPV2_2. Otherwise local control is tried first, then the cloud,
     * then error 10203. Example: a gateway that fails the 2.2 check but passes the 2.0 check, with
     * local control failing and cloud online, gets the command over MQTT with a null SandO. If it
     * also failed the 2.0 check, the command would go out as an HTTP publish.
     */
    private void sendCommand(String strDps, LinkedHashMap<String, Object> map, IControlCallback callback) {
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (gw == null) {
            if (callback != null) {
                callback.onError("11002", null);
            }
            return;
        }

        // The 2.2 path handles the command completely, including the offline case, so the older
        // logic below is skipped.
        if (TuyaUtil.checkPvVersion(gw.getGwBean().getPv(), MqttConfig.PV_2_2)) {
            sendCommandByPV2_2(gw, map, callback);
            return;
        }

        // For older gateways a successful local send ends the call, and nothing is sent to the
        // cloud.
        if (gw.isIntranetControl()) {
            if (controlDevice(mGwId, mDevId, gw, map)) {

                L.d(TAG, "hardware control");
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }

        // if not intranet control, must to make sure gw is online
        if (gw.isCloudOnline()) {
            if (TuyaUtil.checkPvVersion(gw.getGwBean().getPv(), MqttConfig.PV)) {
                sendByMqtt(map, gw, null, callback);
            } else {
                sendByCloud(strDps, callback);
            }
        } else {
            if (callback != null) {
                callback.onError("10203", null);
            }
        }
    }

    /**
     * Gets or lazily creates the device's SandO in SandOStore, so the same object persists across
     * calls and model instances. Local control is tried with that SandO. If the cloud is online,
     * MQTT is sent even after a local success. Offline, the result depends only on the local
     * attempt: success if it worked, otherwise GW_OFFLINE. The callback is answered once in every
     * branch.
     */
    private void sendCommandByPV2_2(GwWrapperBean gw, LinkedHashMap<String, Object> map, IControlCallback callback) {
        L.d(TAG, "sendCommandByPV2_2");
        SandO sandO = SandOStore.getInstance().get(mDevId);
        if (sandO == null) {
            sandO = new SandO();
            SandOStore.getInstance().put(mDevId, sandO);
        }

        boolean isHardwareSuccess = false;

        if (gw.isIntranetControl()) {
            if (controlDevice(mGwId, mDevId, gw, map, sandO)) {
                L.d(TAG, "hardware control");
                isHardwareSuccess = true;
            }
        }

        if (gw.isCloudOnline()) {
            if (isHardwareSuccess) {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Clearing the callback stops sendByMqtt from reporting a second result after the
                // local success was already reported.
                callback = null;
            }

            sendByMqtt(map, gw, sandO, callback);
        } else {
            if (!isHardwareSuccess) {
                if (callback != null) {
                    callback.onError("GW_OFFLINE", null);
                }
            } else if (callback != null) {
                callback.onSuccess();
            }
        }


        // SAdd runs after both sends, so the local and MQTT sends see the SandO in the same state.
        sandO.SAdd();

    }

    /**
     * Same validation as send, but checkServiceAndStart is not called and, below 2.2, no local
     * attempt is made. Those gateways go straight to MQTT or HTTP regardless of cloud-online
     * state. The 2.2 branch still tries local control inside sendCommandByPV2_2.
     */
    public void sendByInternet(final String strDps, final IControlCallback callback) {
        LinkedHashMap<String, Object> map = JSONObject.parseObject(strDps, new TypeReference<LinkedHashMap<String, Object>>() {
        });


        if (!DevUtil.checkSendCommond(mGwId, mDevId, map)) {
            if (callback != null) {
                callback.onError("11001", null);
            }
            return;
        }

        String encodeDps = DevUtil.encodeRaw(mGwId, mDevId, strDps, map);

        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (gw == null) {
            if (callback != null) {
                callback.onError("11002", null);
            }
            return;
        }

        if (TuyaUtil.checkPvVersion(gw.getGwBean().getPv(), MqttConfig.PV_2_2)) {
            sendCommandByPV2_2(gw, map, callback);
        } else if (TuyaUtil.checkPvVersion(gw.getGwBean().getPv(), MqttConfig.PV)) {
            sendByMqtt(map, gw, null, callback);
        } else {
            sendByCloud(encodeDps, callback);
        }
    }

    /**
     * Overload for the paths that do not track a SandO; it passes null.
     */
    private boolean controlDevice(String gwId, String devId, GwWrapperBean gw, LinkedHashMap<String, Object> map) {
        return controlDevice(gwId, devId, gw, map, null);
    }

    /**
     * Passes the gateway's pv and local key along so CloudControlModel can build the message for
     * that gateway. sandO is null on the pre-2.2 paths.
     */
    private void sendByMqtt(Map<String, Object> dps, GwWrapperBean gw, SandO sandO, IControlCallback callback) {
        mControlModel.control(mGwId, mDevId, gw.getGwBean().getPv(), gw.getGwBean().getLocalKey(), dps, sandO, callback);
    }

    /**
     * Publishes the encoded dps string through the HTTP API, used when the gateway fails the 2.0
     * pv check.
     */
    private void sendByCloud(String strDps, final IControlCallback callback) {
        L.d(TAG, "network control");
        DpPublish dpPublish = new DpPublish();
        dpPublish.setGwId(mGwId);
        dpPublish.setDevId(mDevId);
        dpPublish.setDps(strDps);
        mGwBusiness.send(dpPublish, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.d(TAG, "server control failure");
                // A GW_OFFLINE reply triggers a fresh gateway query so the cached online state is
                // refreshed before the error is reported.
                if (bizResponse.getErrorCode().equals("GW_OFFLINE")) {
                    TuyaSmartDevice.getInstance().queryGw(mGwId);
                }

                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.d(TAG, "server control success");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


    @Override
    public void removeDevice(final IControlCallback callback) {
        mGwBusiness.resetGW(mGwId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getDp(String dpID, IControlCallback callback) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(dpID, null);

        String strDps = JSONObject.toJSONString(map, SerializerFeature.WriteMapNullValue);

        sendCommand(strDps, map, callback);

    }

    /**
     * Sends the key to the hardware manager only when the gateway is marked encrypted, and passes
     * null otherwise. A false result lets callers fall back to the cloud.
     */
    public static boolean controlDevice(String gwId, String devId, GwWrapperBean gw, HashMap<String, Object> map, SandO sandR) {

        String localKey = null;
        if (gw.isEncrypt()) {
            localKey = gw.gwBean.getLocalKey();
        }

        return SyteNoHardwareManager.getInstance().control(gwId, devId, localKey, map, sandR);
    }

    /**
     * Tries a local query when intranet control is available. Otherwise, or when the gateway is
     * missing or the query fails, it asks TuyaSmartDevice to refresh from the cloud. onSuccess is
     * reported right after starting that refresh, not after data arrives.
     */
    public void queryDps(IControlCallback callback) {
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(mGwId);

        if (gw != null && gw.isIntranetControl()) {
            boolean localQueryResult = SyteNoHardwareManager.getInstance().queryDp(mDevId);
            if (localQueryResult) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }

        TuyaSmartDevice.getInstance().updateDpFromCloud(mGwId, mDevId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public boolean isIntranetControl() {
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(mGwId);
        return gw != null && gw.isIntranetControl();
    }

    @Override
    public boolean intranetControl(String strDps, IControlCallback callback) {

        LinkedHashMap<String, Object> map = JSONObject.parseObject(strDps, new TypeReference<LinkedHashMap<String, Object>>() {
        });


        if (!DevUtil.checkSendCommond(mGwId, mDevId, map)) {
            if (callback != null) {
                callback.onError("11001", "DP data error");
            }
            return false;
        }

        strDps = DevUtil.encodeRaw(mGwId, mDevId, strDps, map);

        SandO sandO = SandOStore.getInstance().get(mDevId);
        if (sandO == null) {
            sandO = new SandO();
            SandOStore.getInstance().put(mDevId, sandO);
        }
        sandO.SAdd();

        boolean result = false;
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (gw != null && controlDevice(mGwId, mDevId, gw, map)) {
            result = true;
        }

        return result;
    }


    @Override
    public void getDeviceProperty(String gwId, String devId, final IPropertyCallback<Map> callback) {
        mGwBusiness.getDeviceProperty(gwId, devId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Convenience overload bound to this model's gateway and device.
     */
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        getDeviceProperty(mGwId, mDevId, callback);
    }

    @Override
    public void saveDeviceProperty(String gwId, String devId, String property, String value, final IControlCallback callback) {
        mGwBusiness.saveDeviceProperty(gwId, devId, property, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback!=null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback!=null){
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Convenience overload bound to this model's gateway and device.
     */
    public void saveDeviceProperty(String property, String value, IControlCallback callback) {
        saveDeviceProperty(mGwId, mDevId, property, value, callback);
    }


    @Override
    public void getDataPointStat(DataPointTypeEnum type, long time, int timeType, String dpId, String statType, final IGetDataPointStatCallback callback) {
        String timeString = TuyaUtil.formatDate(time, "yyyy-MM-dd HH:mm:ss");
        if (timeString == null) {
            if (callback != null) {
                callback.onError("TIME_ERROR", "TIME_ERROR");
            }
            return;
        }

        String year = timeString.substring(0, 4);
        String month = timeString.substring(5, 7);
        String day = timeString.substring(8, 10);
        String hour = timeString.substring(11, 13);

        // A dpId that is not a number leaves dp at 0 and the request is still sent.
        int dp = 0;
        try {
            dp = Integer.valueOf(dpId);
        } catch (Exception e) {
        }

        mGwBusiness.getDataPointStat(mGwId, mDevId, type, year, month, day, hour, timeType, dp, statType, new Business.ResultListener<DataPointStatBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DataPointStatBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DataPointStatBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    /**
     * Calls resetFactorySegment with the gateway id only, and forwards the outcome to the
     * callback.
     */
    public void resetFactory(final IControlCallback callback) {
        mGwBusiness.resetFactorySegment(mGwId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

}
