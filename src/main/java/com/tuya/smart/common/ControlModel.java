/*
 * Turns pairing, control and query requests into the JSON data of LAN frames and passes each one,
 * with its frame type, to the transfer model, whose boolean it returns. Only control can encrypt;
 * active, configAp and queryDp always send plain JSON.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.Map;

/**
 * Builds the LAN frames' data and sends them through the transfer model. A command is the JSON
 * {devId, dps, t, s}; with a local key it goes as "3.1" + sign (16) + the Base64 AES of that JSON.
 */
public class ControlModel implements IControlModel {
    private static final String LAN_PV = "3.1";

    private final ITransferModel mTransferModel;

    public ControlModel(ITransferModel transferModel) {
        mTransferModel = transferModel;
    }

    @Override
    public boolean active(String devId, String apiUrl, String[] mqttUrl) {
        JSONObject data = new JSONObject();
        data.put("gwId", devId);
        data.put("apiUrl", apiUrl);
        data.put("mqttUrl", mqttUrl);
        // devId serves as both the gateway and the device here, and mqttUrl goes in as a JSON
        // array.
        return mTransferModel.control(devId, devId, FrameTypeEnum.ACTIVE.getType(), data.toJSONString());
    }

    @Override
    public boolean configAp(String devId, String ssid, String passwd) {
        JSONObject data = new JSONObject();
        data.put("ssid", ssid);
        data.put("passwd", passwd);
        return mTransferModel.control(devId, devId, FrameTypeEnum.AP_CONFIG.getType(), data.toJSONString());
    }

    @Override
    public boolean control(String gwId, String devId, String localkey, Map<String, Object> data, SandO sandR) {
        // The true flag makes an ordered object, so the JSON keeps devId, dps, t, s in that order.
        JSONObject command = new JSONObject(true);
        command.put("devId", devId);
        command.put("dps", data);
        command.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        // Without a SandO, s is -1.
        command.put("s", sandR == null ? -1 : sandR.getS());
        // WriteMapNullValue keeps dps entries whose value is null.
        String json = JSONObject.toJSONString(command, SerializerFeature.WriteMapNullValue);
        if (localkey != null) {
            String aes = PublishCodec.encryptText(json, localkey);
            // If encryption fails, nothing is sent and the call answers false.
            if (aes == null) {
                return false;
            }
            // The sign covers the version and the Base64 text and sits between them: "3.1", then
            // 16 hex characters, then the cipher text.
            json = LAN_PV + PublishCodec.signHgwData(LAN_PV, aes, localkey) + aes;
        }
        return mTransferModel.control(gwId, devId, FrameTypeEnum.CONTROL.getType(), json);
    }

    @Override
    public boolean queryDp(String gwId, String devId) {
        JSONObject query = new JSONObject();
        query.put("gwId", gwId);
        query.put("devId", devId);
        return mTransferModel.control(gwId, devId, FrameTypeEnum.DP_QUERY.getType(), query.toJSONString());
    }
}
