/*
 * Wraps each protocol's bean classes around AES. Protocol 2.0 encrypts only the bean's data field,
 * while 2.1 and 2.2 serialize the whole bean to JSON first, and decoding reverses these steps. A
 * failed encryption or decryption is logged and gives null, and the decode methods return that
 * null instead of parsing.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.CloudControlBean2_2;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.device.bean.PublishBean2_2;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds, encrypts and decodes the device messages. The data is AES (ECB, PKCS5) under the
 * gateway's local key; text protocols (2.0, 2.1, LAN 3.1) carry the cipher bytes in Base64.
 */
public class PublishCodec {
    private static final String TAG = "PublishCodec";

    public static PublishBean buildPublishBean(String gwId, long t, String pv, int protocol, String data) {
        PublishBean bean = new PublishBean();
        bean.setGwId(gwId);
        bean.setT(t);
        bean.setPv(pv);
        bean.setProtocol(protocol);
        bean.setData(data);
        return bean;
    }

    public static PublishBean encryptPublishBean(PublishBean bean, String key) {
        // Returns a new bean with the same header fields and data replaced by its Base64 cipher
        // text; the input bean is not changed.
        return buildPublishBean(bean.getGwId(), bean.getT(), bean.getPv(), bean.getProtocol(), encryptText(bean.getData(), key));
    }

    public static PublishBean decryptPublishBean(PublishBean bean, String key) {
        // Works the other way: data must be Base64, and a failure leaves data null in the new
        // bean.
        return buildPublishBean(bean.getGwId(), bean.getT(), bean.getPv(), bean.getProtocol(), decryptText(bean.getData(), key));
    }

    public static PublishBean2_1 buildPublishBean21(long t, int protocol, CloudControlBean2_1 data) {
        PublishBean2_1 bean = new PublishBean2_1();
        bean.setT(t);
        bean.setProtocol(protocol);
        bean.setData(data);
        return bean;
    }

    public static String encryptPublishBean21(PublishBean2_1 bean, String key) {
        // WriteMapNullValue keeps null fields, so the whole bean, nulls included, is encrypted
        // into Base64 text.
        return encryptText(JSON.toJSONString(bean, SerializerFeature.WriteMapNullValue), key);
    }

    public static PublishBean2_1 decodePublishBean21(String data, String key) {
        String json = decryptText(data, key);
        // A failed decryption returns null without parsing.
        return json == null ? null : JSON.parseObject(json, PublishBean2_1.class);
    }

    public static PublishBean2_2 buildPublishBean22(long t, int protocol, CloudControlBean2_2 data) {
        PublishBean2_2 bean = new PublishBean2_2();
        bean.setT(t);
        bean.setProtocol(protocol);
        bean.setData(data);
        return bean;
    }

    public static byte[] encryptPublishBean22(PublishBean2_2 bean, String key) {
        // Protocol 2.2 carries the raw cipher bytes, not Base64.
        return encrypt(JSON.toJSONString(bean, SerializerFeature.WriteMapNullValue), key);
    }

    public static PublishBean2_2 decodePublishBean22(byte[] data, String key) {
        String json = decrypt(data, key);
        return json == null ? null : JSON.parseObject(json, PublishBean2_2.class);
    }

    /** The report of a LAN 3.1 status frame. */
    public static HDpResponse decodeHDpResponse(String data, String key) {
        String json = decryptText(data, key);
        return json == null ? null : JSON.parseObject(json, HDpResponse.class);
    }

    /** LAN 3.1 frames are signed like cloud 2.1 messages. */
    public static String signHgwData(String pv, String data, String key) {
        return SignUtil.signPayload21(pv, data, key);
    }

    public static String encryptText(String text, String key) {
        byte[] bytes = encrypt(text, key);
        // A null from encrypt stays null rather than being encoded.
        return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
    }

    public static String decryptText(String data, String key) {
        try {
            return decrypt(Base64.getDecoder().decode(data), key);
        } catch (IllegalArgumentException e) {
            L.d(TAG, "not base64");
            return null;
        }
    }

    public static byte[] encrypt(String text, String key) {
        try {
            // The key's UTF-8 bytes are the AES key, so they must be 16, 24 or 32 bytes long. A
            // 16-character ASCII key gives AES-128; any other length fails at init and returns
            // null.
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            L.d(TAG, "encrypt: " + e);
            return null;
        }
    }

    public static String decrypt(byte[] data, String key) {
        try {
            // A wrong key or broken padding throws in doFinal and gives null.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.d(TAG, "decrypt: " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // ECB uses no IV, so init takes only the mode and key; a new Cipher is made for each call.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
