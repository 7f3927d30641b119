package com.tuya.smart.common;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.SandO;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signatures of the device messages, keyed with the gateway's local key: the MD5 of the signed
 * fields and the key (protocol 2.0: all 32 hex digits; 2.1 and LAN 3.1: the middle 16), and for
 * PV2.2 the CRC32 of s, o and the cipher bytes.
 */
public class SignUtil {

    public static String signPublishBean(PublishBean bean, String key) {
        return md5Hex("data=" + bean.getData() + "||gwId=" + bean.getGwId() + "||pv=" + bean.getPv()
                + "||t=" + bean.getT() + "||" + key);
    }

    public static String signPayload21(String version, String data, String key) {
        String md5 = md5Hex("data=" + data + "||pv=" + version + "||" + key);
        return md5 == null ? null : md5.substring(8, 24);
    }

    /** A received 2.1 message is signed the way signPayload21 signs a sent one. */
    public static String signCloudData(String pv, String data, String key) {
        return signPayload21(pv, data, key);
    }

    public static byte[] signPayload22(SandO sandO, byte[] data) {
        if (sandO == null || data == null) {
            return null;
        }
        return ByteUtil.toBytes(ChecksumUtil.checksum(ByteUtil.concat(ByteUtil.toBytes(sandO.getS()), ByteUtil.toBytes(sandO.getO()), data)));
    }

    private static String md5Hex(String text) {
        try {
            return HexUtil.bytesToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
