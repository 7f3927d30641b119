/*
 * Runs one BLE device link through setup and pairing, turning handler messages from the link model
 * into listener callbacks. On device info success (1011), a first-time device goes register, then
 * activate on 1013, then set password on 1015; a known device goes straight to pairing. Pair
 * success (1012) marks the link paired and reports onConfigSuccess to every registered config
 * listener. Failures and timeouts reset the status, disconnect and report onConfigFail; a lost
 * connection reports onDisconnect and then drops every config listener. publishDps encodes data
 * points by schema type for the native packer, and upgrade messages are relayed to
 * OnUpgradeListener.
 */
package com.tuya.ble;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.ble.bean.RequestPackage;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.ble.model.BLELinkModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.common.ByteUtil;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.EnumSchemaExBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.HexUtil2;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLELinkPresenter extends BasePresenter {
    private OnUpgradeListener upgradeListener;
    private List<OnBLEConfigListener> configListeners;
    OnBLENotifyListener notifyListener;
    private IBLILinkManagerModel linkModel;
    /**
     * Values used here: 0 idle, 4 pairing requested, 6 password being set, 5 paired. isPaired and
     * isConfiguring read it, and startConfig only proceeds at 0.
     */
    private int configStatus = 0;
    /**
     * Set true when an upgrade start message arrives while an upgrade listener is present, and
     * passed to onDisconnect.
     */
    private boolean upgrading = false;

    public BLELinkPresenter(Context ctx, BLELinkBean beacon) {
        // The link model gets this presenter's mHandler, so its results come back through
        // handleMessage. linkStatusListener is a field initializer, so it is already set when this
        // body runs.
        linkModel = new BLELinkModel(ctx, beacon, mHandler, linkStatusListener);
        configListeners = new ArrayList<>();
        // The beacon's own listener is the first one registered; a null is ignored by
        // registerConfigListener.
        registerConfigListener(beacon.getListener());
        upgrading = false;
    }

    /**
     * @return 配网成功
     */
    public boolean isPaired() {
        return configStatus == 5;
    }

    public boolean isConfiguring() {
        // Any nonzero status other than 5 counts, so both 4 (pairing) and 6 (password) mean setup
        // is in progress.
        return configStatus != 0 && configStatus != 5;
    }

    public String getMac() {
        return linkModel.getMac();
    }

    public String getDevId() {
        return linkModel.getDevId();
    }

    private void onConfigFail(String errorCode, String error) {
        L.d("blelog", "configFail  ... call disconnect.... errorCode " + errorCode + "  " + error);
        // Resetting to 0 lets a later startConfig begin again.
        configStatus = 0;
        //断开连接mac onDisconnect
        linkModel.disconnect();
        if (!configListeners.isEmpty()) {
            for (OnBLEConfigListener listener : configListeners) {
                listener.onConfigFail(linkModel.getDevId(), linkModel.getMac(), linkModel.getUuid(), errorCode, error);
            }
        }
    }

    private void onConfigSuccess() {
        if (!configListeners.isEmpty()) {
            for (OnBLEConfigListener listener : configListeners) {
                L.e("blelog", "configSuccess  ... " + listener + "devId " + linkModel.getDevId());
                listener.onConfigSuccess(linkModel.getDevId(), linkModel.getMac(), linkModel.getUuid());
            }
        }
    }

    private void onConnectionLost() {
        configStatus = 0;
        notifyDisconnect();
    }

    private void notifyDisconnect() {
        L.e("blelog", "notifyDisconnect... " + configListeners.size());
        if (!configListeners.isEmpty()) {
            for (OnBLEConfigListener listener : configListeners) {
                listener.onDisconnect(linkModel.getDevId(), linkModel.getMac(), linkModel.getUuid(), upgrading);
            }
            // The list is emptied after a disconnect, so a listener that wants later callbacks
            // must register again.
            clearConfigListeners();
        }
    }

    private void onConfigError(Result result) {
        onConfigFail(result.getErrorCode(), result.getError());
    }

    public void startConfig() {
        L.d("blelog", "startConfig... mConfigStatus " + configStatus);
        // Only an idle link starts; a call during setup or after pairing (status 5) is only
        // logged.
        if (configStatus == 0) {
            linkModel.startConfig();
        } else {
            L.e("blelog", "startConfig,but config ing...");
        }
    }

    public void requestDeviceStatus(IControlCallback controlCallback) {
        linkModel.requestDeviceStatus(controlCallback);
    }

    public void startUpgrade(String firmwareFilePath, OnUpgradeListener onUpgradeListener) {
        this.upgradeListener = onUpgradeListener;
        linkModel.startUpgrade(firmwareFilePath, onUpgradeListener);
    }


    /**
     * 下发某一个dp
     * (如 {"103":false} )
     */
    public void publishDps(String devId, String dps, final IControlCallback callback) {
        // fastjson parses into a LinkedHashMap, so data points keep their JSON order, which is the
        // order of the id, type and value lists. A null map, or one that fails the device's
        // command check, sends nothing and never calls callback.
        LinkedHashMap<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (map == null || !DevUtil.checkReceiveCommond(devId, devId, map)) {
            return;
        }
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(devId);
        // The schema map is keyed by data point id as a string, matching the JSON keys.
        Map<String, SchemaBean> dpIdSchemaMap = device.getSchemaMap();
        List<Integer> dpIdList = new ArrayList<>();
        List<Integer> dpTypeList = new ArrayList<>();
        List<RequestPackage> dpValueList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String dpId = entry.getKey();
            SchemaBean curSchema = dpIdSchemaMap.get(dpId);
            Object dpValue = entry.getValue();
            // An id with no schema ends the loop: earlier entries are still sent, later ones are
            // not.
            if (curSchema == null) {
                break;
            }
            L.d("blelog", "Key = " + entry.getKey() + ", Value = " + entry.getValue() + " type " + curSchema.getSchemaType());
            // The id is added before the type check and taken back for an unsupported schema type.
            dpIdList.add(Integer.valueOf(dpId));
            String type = curSchema.getSchemaType();
            // Type codes for the packer are bool 1, value 2, string 3 and enum 4. Each handled
            // case adds one type and one value, so the three lists stay index-aligned.
            switch (type) {
                case "value":
                    dpTypeList.add(2);
                    dpValueList.add(packValue(dpValue));
                    break;
                case "string":
                    dpValueList.add(packString(dpValue));
                    dpTypeList.add(3);
                    break;
                case "bool":
                    dpTypeList.add(1);
                    dpValueList.add(packBool(dpValue));
                    break;
                case "enum":
                    dpValueList.add(packEnum(curSchema, dpValue));
                    dpTypeList.add(4);
                    break;
                default:
                    dpIdList.remove(dpIdList.size() - 1);
                    break;
            }
        }
        // The packages are split into parallel data and length arrays. For example,
        // {"1":true,"2":5}, with 1 a bool and 2 a value, gives ids [1,2] and types [1,2].
        byte[][] data = new byte[dpValueList.size()][];
        int[] len = new int[dpValueList.size()];
        for (int i = 0; i < dpValueList.size(); i++) {
            data[i] = dpValueList.get(i).getData();
            len[i] = dpValueList.get(i).getLen();
        }
        // getDpPackParam supplies this link's packing parameters, and callback is handed on with
        // the packed bytes.
        linkModel.sendDps(BLEJniLib.getInstance().packDps(toIntArray(dpIdList), toIntArray(dpTypeList), len, data, linkModel.getDpPackParam()), callback);
    }

    private RequestPackage packValue(Object dpValue) {
        // The cast needs dpValue to be an Integer; ByteUtil.toBytes turns it into the bytes sent.
        byte[] buf = ByteUtil.toBytes((int) dpValue);
        RequestPackage pack = new RequestPackage(buf);
        return pack;
    }

    private RequestPackage packString(Object dpValue) {
        // The value's String.valueOf form is what gets converted, so a non-string value is sent as
        // its text.
        byte[] asc = HexUtil2.stringToBytes(String.valueOf(dpValue));
        return new RequestPackage(asc);
    }

    private RequestPackage packBool(Object dpValue) {
        RequestPackage pack = new RequestPackage(1);
        // One byte, 1 for true and 0 for false; dpValue must be a Boolean.
        pack.getData()[0] = (byte) (!((Boolean) dpValue) ? 0 : 1);
        return pack;
    }

    private RequestPackage packEnum(SchemaBean curSchema, Object dpValue) {
        // The enum is sent as its position in the range list, which is parsed from the schema's
        // property JSON. For example, range ["low","mid","high"] with value "mid" gives byte 1.
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(curSchema.getProperty(), EnumSchemaExBean.class);
        ArrayList<Object> rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
        int index = rangList.indexOf(dpValue);
        RequestPackage pack = new RequestPackage(1);
        pack.getData()[0] = (byte) index;
        return pack;
    }

    /**
     * 将List<Integer>转成int[]
     */
    private int[] toIntArray(List<Integer> input) {
        int[] ret = new int[input.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = input.get(i);
        }
        return ret;
    }

    private void startDiscovery() {
        linkModel.discoverServices();
    }

    public interface OnBLEConfigListener {
        void onConfigSuccess(String devId, String mac, String uuid);

        void onConfigFail(String devId, String mac, String uuid, String errCode, String error);

        void onDisconnect(String devId, String mac, String uuid, boolean upgrading);
    }

    public interface OnBLENotifyListener {
        void onDataReceived(String dpJson);
        void onCommandSent();
    }

    public interface OnUpgradeListener {
        void onUpgradeStart();

        void onUpgradeProgress(int progress);

        void onUpgradeFail(String errorCode, String error);
    }

    private BLELinkModel.OnLinkStatusChangeListener linkStatusListener = new BLELinkModel.OnLinkStatusChangeListener() {
        @Override
        public void onLinkStatusChanged(String tempMac, int status) {
            // Status 32 is handled like a disconnect: listeners are notified and cleared. Unlike
            // onConnectionLost, configStatus is left as it was.
            if (status == 32) {
                notifyDisconnect();
            }
        }
    };

    private void onDiscoverCallback() {
        L.d("blelog", "discoverCallback...");
        startDiscovery();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            // These three codes carry a Result in msg.obj and end setup through onConfigFail.
            case 1008:
            case 1014:
            case 1016:
                L.d("blelog", "激活/注册/设置密码 失败.......");
                result = (Result) msg.obj;
                onConfigError(result);
                break;
            case 1009:
                sendPairRequest();
                break;
            case 1010:
                onDiscoverCallback();
                break;
            case 1011:
                L.d("blelog", "获取设备信息成功... isFirstConfig " + linkModel.isFirstConfig());
                // A device configured for the first time is registered first; any other device is
                // paired directly.
                if (linkModel.isFirstConfig()) {
                    L.d("blelog", "去注册 register...");
                    linkModel.register();
                } else {
                    L.d("blelog", "去配对 pair...");
                    sendPairRequest();
                }
                break;
            case 1012:
                L.d("blelog", "MSG_PAIR_SUCC" + this);
                configStatus = 5;//已配对成功
                // configStatus is set to 5 before listeners are called, so isPaired is already
                // true inside onConfigSuccess.
                linkModel.onPairSuccess();
                onConfigSuccess();
                break;
            case 1013:
                L.d("blelog", "注册成功 去激活 active...");
                linkModel.activate();
                break;
            case 1015:
                L.d("blelog", "激活成功 去设置密码.......");
                sendPasswordRequest();
                break;
            case 1017:
                onConnectionLost();
                break;
            case 1018:
                // A timeout is reported with error code "111" and message "time out".
                onConfigFail("111", "time out");
                break;
            case 1019:
                onConnectionLost();
                break;
            case 1022:
                Result resultData = (Result) msg.obj;
                // A null payload becomes the text "null" and is forwarded; an empty string is
                // dropped by onNotifyData.
                onNotifyData(String.valueOf(resultData.getObj()));
                break;
            case 1024:
                notifyUpgradeFail(msg);
                break;
            case 1025:
                // Without an upgrade listener, this message changes nothing, not even upgrading.
                if (upgradeListener != null) {
                    upgrading = true;
                    upgradeListener.onUpgradeStart();
                }
                break;
            case 1026:
                notifyUpgradeFail(msg);
                break;
            case 1907:
                linkModel.updateLinkState(false);
                break;
            case 1908:
                linkModel.updateLinkState(true);
                break;
            case 2012:
                break;
            case 2013:
                L.d("blelog", "下发指令成功" + this);
                if (notifyListener != null) {
                    notifyListener.onCommandSent();
                }
                break;
            case 102102:
                // Progress is reported first, then the next package is requested with
                // sendUpgradePackage; 120120 requests it without reporting progress.
                if (upgradeListener != null) {
                    upgradeListener.onUpgradeProgress(linkModel.getUpgradeProgress());
                } else {
                    L.e("blelog", "MSG_REQUEST_SEND_UPGRADE_PACKAGE mOnUpgradeListener is null");
                }
                linkModel.sendUpgradePackage();
                break;
            case 120120:
                linkModel.sendUpgradePackage();
                break;
            case 120121:
                notifyUpgradeFail(msg);
                break;
            // Unlisted codes go to BasePresenter; every handled code returns true.
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    private void notifyUpgradeFail(Message msg) {
        if (upgradeListener != null) {
            // For 1024, 1026 and 120121, msg.obj must be a Result.
            Result result = (Result) msg.obj;
            upgradeListener.onUpgradeFail(result.getErrorCode(), result.getError());
        } else {
            L.e("blelog", "upgradeFail mOnUpgradeListener is null");
        }
    }

    private void sendPairRequest() {
        L.d("blelog", "pairRequest..");
        // Status 4 is set before pair, so isConfiguring is already true while pairing runs.
        configStatus = 4;
        linkModel.pair();
    }

    private void sendPasswordRequest() {
        configStatus = 6;
        linkModel.setPassword();
    }

    private void onNotifyData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (notifyListener != null)
            notifyListener.onDataReceived(data);
    }

    public void setNotifyListener(OnBLENotifyListener mOnBLENotifyListener) {
        this.notifyListener = mOnBLENotifyListener;
    }

    public void registerConfigListener(OnBLEConfigListener listener) {
        L.e("blelog", "registerOnBLEConfigListener ~~~~~" + listener);
        if (listener != null) {
            // contains uses equals, so registering the same listener twice keeps a single entry.
            if (!configListeners.contains(listener)) {
                configListeners.add(listener);
            }
        }
    }

    public void clearConfigListeners() {
        L.e("blelog", "clearOnBLEConfigListener..");
        configListeners.clear();
    }

    public void unregisterConfigListener(OnBLEConfigListener listener) {
        L.e("blelog", "unregisterOnBLEConfigListener.." + listener);
        if (listener != null) {
            // Removes one matching entry; an unregistered listener leaves the list unchanged.
            configListeners.remove(listener);
        }
    }

    public BLEDevInfoBean getDevInfo() {
        return linkModel.getDevInfo();
    }

    public BLEDpResponseBean getDpResponse() {
        return linkModel.getDpResponse();
    }

    public BLELinkBean getLinkBean() {
        return linkModel.getLinkBean();
    }
}
