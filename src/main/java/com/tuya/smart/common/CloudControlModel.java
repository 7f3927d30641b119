/*
 * Builds a device control command in one of three protocol formats, chosen from the gateway's
 * protocol version, and hands it to the LocalConnectionManager singleton for delivery. Each format
 * wraps the datapoint map in a bean, builds a publish bean stamped with the server-synced time
 * from TimeStampManager, and encrypts it with the device key. It then signs the result. Format 2.0
 * goes out as JSON text, 2.1 as one concatenated string and 2.2 as raw bytes. The class keeps no
 * state of its own, so onDestroy has nothing to release.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.bean.CloudControlBean;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.CloudControlBean2_2;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.device.bean.PublishBean2_2;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.model.ICloudControlModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.util.TimeStampManager;

import java.util.Map;

public class CloudControlModel extends BaseModel implements ICloudControlModel {


    public CloudControlModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void remove(String gwId) {
        // Both remove overloads only delegate to LocalConnectionManager.
        LocalConnectionManager.getInstance().removeGw(gwId);
    }

    @Override
    public void remove(String[] gwList) {
        LocalConnectionManager.getInstance().removeGws(gwList);
    }

    @Override
    public void control(String gwId, String devId, String pv, String pwd, Map<String, Object> loadJsonObj, SandO sandR, IControlCallback callback) {
        long start = System.currentTimeMillis();
        // Checks run from newest to oldest, so a version that passes several checks uses the 2.2
        // format; if none passes, nothing is sent and the callback is never called.
        if (TuyaUtil.checkPvVersion(pv, 2.2f)) {
            sendControl22(gwId, pv, pwd, loadJsonObj, sandR, callback);
        } else if (TuyaUtil.checkPvVersion(pv, 2.1f)) {
            sendControl21(gwId, devId, pv, pwd, loadJsonObj, callback);
        } else if (TuyaUtil.checkPvVersion(pv, 2.0f)) {
            sendControl20(gwId, devId, pv, pwd, loadJsonObj, callback);
        }
        long end = System.currentTimeMillis();
        L.d("CloudControlModel gggggg", "control :" + (end - start));
    }

    /**
     * Protocol 2.0: encrypted publish bean with a sign, sent as JSON.
     */
    public void sendControl20(String modelId, String gwId, String version, String pwd, Map<String, Object> dpsMap, IControlCallback callback) {
        // At the call site the gateway id arrives as modelId and the device id as gwId, so the
        // bean's devId gets the device id and its gwId the gateway id; modelId is also the send
        // target.
        CloudControlBean bean = new CloudControlBean();
        bean.setDevId(gwId);
        bean.setGwId(modelId);
        bean.setDps(dpsMap);
        // WriteMapNullValue keeps null datapoint values in the inner JSON.
        String data = JSONObject.toJSONString(bean,
                SerializerFeature.WriteMapNullValue);
        PublishBean publishBean = PublishCodec.buildPublishBean(modelId,
                TimeStampManager.instance().getCurrentTimeStamp(), version, 5, data);
        // The sign is computed over the already encrypted bean, so encryption must come before
        // signing.
        PublishBean payload = PublishCodec.encryptPublishBean(publishBean, pwd);
        payload.setSign(SignUtil.signPublishBean(payload, pwd));
        sendJsonObject(modelId, payload, callback);
    }


    /**
     * Protocol 2.1: version + signature + encrypted data.
     */
    private void sendControl21(String modelId, String gwId, String version, String pwd, Map<String, Object> dpsMap, IControlCallback callback) {

        CloudControlBean2_1 bean = new CloudControlBean2_1();
        bean.setDevId(gwId);
        bean.setDps(dpsMap);
        PublishBean2_1 payload2_1 = PublishCodec.buildPublishBean21(TimeStampManager.instance().getCurrentTimeStamp(), 5, bean);
        // An empty or null ciphertext, or a null signature, makes the method return without
        // sending or calling back.
        String codeData = PublishCodec.encryptPublishBean21(payload2_1, pwd);

        if (!TextUtils.isEmpty(codeData)) {
            String signature = SignUtil.signPayload21(version, codeData, pwd);
            if (signature != null) {
                // The frame is the version text, then the signature, then the ciphertext, joined
                // without separators.
                sendPayload(modelId, version + signature + codeData, callback);
            }
        }
    }

    /**
     * Here secret only encrypts; the signature comes from sandR and the encrypted bytes, not from
     * the password.
     */
    private void sendControl22(String gwId, String version, String secret, Map<String, Object> dpsMap, SandO sandR, IControlCallback callback) {
        CloudControlBean2_2 bean = new CloudControlBean2_2();
        bean.setDps(dpsMap);
        bean.setDevId(gwId);
        PublishBean2_2 payload2_2 = PublishCodec.buildPublishBean22(TimeStampManager.instance().getCurrentTimeStamp(), 5, bean);
        byte[] codeData = PublishCodec.encryptPublishBean22(payload2_2, secret);
        // Both failure paths only log and return; callback is never called.
        if (codeData == null) {
            L.d("CloudControlModel gggggg", "control2_2 bytes == null");
            return;
        }
        byte[] signature = SignUtil.signPayload22(sandR, codeData);
        if (signature == null) {
            L.d("CloudControlModel gggggg", "control2_2 sign == null");
            return;
        }
        long start = System.currentTimeMillis();
        // Frame layout: version bytes in the platform default charset, signature, sandR's S and O
        // values as bytes, then the ciphertext.
        byte[] realData = ByteUtil.concat(version.getBytes(), signature, ByteUtil.toBytes(sandR.getS()), ByteUtil.toBytes(sandR.getO()), codeData);
        sendEncryptedBytes(gwId, realData, callback);
        long end = System.currentTimeMillis();
        L.d("CloudControlModel gggggg", "cloud control " + (end - start));
    }

    /**
     * The timing logs measure only the call into LocalConnectionManager, not delivery.
     */
    private void sendEncryptedBytes(String gwId, byte[] bytes, IControlCallback callback) {
        long start = System.currentTimeMillis();
        LocalConnectionManager.getInstance().sendBytes(gwId, bytes, callback);
        long end = System.currentTimeMillis();
        L.d("CloudControlModel gggggg", "cloud control control " + (end - start));
    }

    private void sendJsonObject(String modelId, Object payload, IControlCallback callback) {
        // The outer payload is serialized with fastjson defaults, so its null fields are left out,
        // unlike the inner bean in sendControl20.
        sendPayload(modelId, JSONObject.toJSONString(payload), callback);
    }

    private void sendPayload(String modelId, String data, IControlCallback callback) {
        LocalConnectionManager.getInstance().sendString(modelId, data, callback);
    }

}
