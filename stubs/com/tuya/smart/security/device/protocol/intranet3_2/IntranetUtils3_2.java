// Stand-in for the cloud SDK's LAN protocol 3.2 reader (the real SDK is not served): a binary status
// frame is "3.2", the CRC32 of the rest (4 bytes), then the AES bytes of the report {devId, dps, s}.
package com.tuya.smart.security.device.protocol.intranet3_2;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;
import com.tuya.smart.common.ByteUtil;
import com.tuya.smart.common.ChecksumUtil;
import com.tuya.smart.common.DeviceMessageDispatcher;
import com.tuya.smart.common.PublishCodec;

import java.util.Arrays;

public class IntranetUtils3_2 {

    public static void dealHgwData(HgwResponseEventModel event, GwWrapperBean gw, String gwId) {
        byte[] data = event.getResponse().getDataBinary();
        if (data == null || data.length < 8) {
            return;
        }
        byte[] body = Arrays.copyOfRange(data, 7, data.length);
        if (ChecksumUtil.checksum(body) != ByteUtil.toInt(data, 3)) {
            L.d("IntranetUtils3_2", "sign mismatch from " + gwId);
            return;
        }
        String json = PublishCodec.decrypt(body, gw.getGwBean().getLocalKey());
        if (json != null) {
            HDpResponse report = JSON.parseObject(json, HDpResponse.class);
            DeviceMessageDispatcher.onDpReceived(gwId, report.getDevId(), report.getDps(), false);
        }
    }
}
