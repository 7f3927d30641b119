/*
 * Checks and converts data-point maps against the schema of a gateway and device pair. The two
 * check methods walk every entry, skip keys that have no schema, and return false at the first
 * broken rule. They differ only in that the send check also rejects read-only points. `encodeRaw`
 * and `decodeRaw` rewrite RAW-typed values in place, between hex text and Base64 text.
 */
package com.tuya.smart.android.device.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.common.SchemaParser;

import java.util.Map;

public class DevUtil {

    /**
     * Returns false when no schema is found. An empty map, or a map whose keys all lack a schema,
     * returns true.
     */
    public static boolean checkSendCommond(String gwId, String devId, Map<String, Object> map) {
        Map<String, SchemaBean> schemaBeanMap = TuyaSmartDevice.getInstance().getSchema(gwId, devId);

        if (null == schemaBeanMap) {
            return false;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            SchemaBean schemaBean = schemaBeanMap.get(entry.getKey());
            if (schemaBean == null) {
                continue;
            }

            // Any entry whose mode is read-only fails the whole send.
            if (TextUtils.equals(schemaBean.getMode(), ModeEnum.RO.getType())) {
                return false;
            }
            // Object-typed points are checked by their schema subtype. A subtype not matched below
            // passes without a check.
            if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                String schemaTypr = schemaBean.getSchemaType();
                if (TextUtils.equals(schemaTypr, "bool")) {
                    if (!(value instanceof Boolean)) { //不是bool类型
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "enum")) {
                    // Enum values must be Strings that appear in the parsed range; a missing range
                    // fails the check.
                    String v = (String) value;
                    EnumSchemaBean enumSchemaBean = SchemaParser.parseEnumSchema(schemaBean.getProperty());
                    if (enumSchemaBean == null || enumSchemaBean.getRange() == null) {
                        return false;
                    }
                    if (!enumSchemaBean.getRange().contains(v)) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "string")) {
                    String v = (String) value;
                    StringSchemaBean stringSchemaBean = SchemaParser.parseStringSchema(schemaBean.getProperty());
                    // The maximum length is inclusive: with maxlen 10, a 10-character string
                    // passes and an 11-character one fails.
                    if (v.length() > stringSchemaBean.getMaxlen()) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "value")) {
                    int v = (Integer) value;
                    ValueSchemaBean valueSchemaBean = SchemaParser.parseValueSchema(schemaBean.getProperty());
                    // Both bounds are inclusive: with min 0 and max 100, the value 100 passes and
                    // 101 fails.
                    if (v < valueSchemaBean.getMin() || v > valueSchemaBean.getMax()) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "bitmap")) {
                    BitmapSchemaBean bitmapSchemaBean = SchemaParser.parseBitmapSchema(schemaBean.getProperty());
                    int v = (Integer) value;
                    // The value must fit in maxlen bits: with maxlen 3, the limit is 1<<3 = 8, so
                    // 0 to 7 pass and 8 fails.
                    if (v < 0 || v >= 1 << bitmapSchemaBean.getMaxlen()) {

                        return false;
                    }

                }
            } else if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {

                // RAW values must be hex text of even length, so that each byte has two digits.
                // For example, "0A1" fails on odd length.
                if (!HexUtil.checkHexString((String) value) || ((String) value).length() % 2 == 1) {
                    return false;
                }

            } else {
                // Every other type must be a non-empty String.
                String v = (String) value;
                if (TextUtils.isEmpty(v)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Applies the same rules as `checkSendCommond`, except that read-only points are accepted.
     */
    public static boolean checkReceiveCommond(String gwId, String devId, Map<String, Object> map) {
        Map<String, SchemaBean> schemaBeanMap = TuyaSmartDevice.getInstance().getSchema(gwId, devId);
        if (null == schemaBeanMap) {
            return false;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            SchemaBean schemaBean = schemaBeanMap.get(entry.getKey());
            if (schemaBean == null) {
                continue;
            }
            if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                String schemaTypr = schemaBean.getSchemaType();
                if (TextUtils.equals(schemaTypr, "bool")) {
                    if (!(value instanceof Boolean)) { //不是bool类型
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "enum")) {
                    String v = (String) value;
                    EnumSchemaBean enumSchemaBean = SchemaParser.parseEnumSchema(schemaBean.getProperty());
                    if (enumSchemaBean == null || enumSchemaBean.getRange() == null) {
                        return false;
                    }
                    if (!enumSchemaBean.getRange().contains(v)) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "string")) {
                    String v = (String) value;
                    StringSchemaBean stringSchemaBean = SchemaParser.parseStringSchema(schemaBean.getProperty());
                    if (v.length() > stringSchemaBean.getMaxlen()) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "value")) {
                    int v = (Integer) value;
                    ValueSchemaBean valueSchemaBean = SchemaParser.parseValueSchema(schemaBean.getProperty());
                    if (v < valueSchemaBean.getMin() || v > valueSchemaBean.getMax()) {
                        return false;
                    }
                } else if (TextUtils.equals(schemaTypr, "bitmap")) {
                    BitmapSchemaBean bitmapSchemaBean = SchemaParser.parseBitmapSchema(schemaBean.getProperty());
                    int v = (Integer) value;
                    if (v < 0 || v >= 1 << bitmapSchemaBean.getMaxlen()) {

                        return false;
                    }

                }
            } else if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {

                if (!HexUtil.checkHexString((String) value) || ((String) value).length() % 2 == 1) {
                    return false;
                }

            } else {
                String v = (String) value;
                if (TextUtils.isEmpty(v)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * For each key whose schema is RAW, the value is read as hex, turned into bytes,
     * Base64-encoded, and written back into the caller's map. For example, "0A0B" gives the bytes
     * 0x0A 0x0B, which become "Cgs=". If there is no schema or no RAW key, the given json is
     * returned unchanged.
     */
    public static String encodeRaw(String gwId, String devId, String json, Map<String, Object> map) {
        Map<String, SchemaBean> schemaMap = TuyaSmartDevice.getInstance().getSchema(gwId, devId);
        if (schemaMap != null) {
            boolean needTo = false;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                SchemaBean schemaBean = schemaMap.get(entry.getKey());
                if (schemaBean != null && schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    needTo = true;
                    // A conversion failure is printed and leaves that entry as it was, but
                    // `needTo` is already set, so the map is still serialized again.
                    try {

                        String dps = (String) entry.getValue();
                        byte[] bytes = Base64.encodeBase64(HexUtil.hexStringToBytes(dps));

                        // Base64 output is ASCII, so decoding it with the default charset keeps
                        // the text intact.
                        entry.setValue(new String(bytes));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            if (needTo) {
                // The whole map, including the non-RAW entries, is serialized again with fastjson
                // in place of the incoming json.
                json = JSONObject.toJSONString(map);
            }
        }
        return json;
    }

    /**
     * Looks up the schema for the pair and delegates, so a missing schema leaves the map
     * untouched.
     */
    public static void decodeRaw(String gwId, String devId, Map<String, Object> map) {
        Map<String, SchemaBean> schemaBeanMap = TuyaSmartDevice.getInstance().getSchema(gwId, devId);
        decodeRaw(map, schemaBeanMap);
    }

    /**
     * Reverses `encodeRaw` in place: each RAW value is read as Base64 text, decoded to bytes and
     * written back as hex. For example, "Cgs=" becomes the hex form of 0x0A 0x0B. Entries that
     * fail to convert are printed and kept as they were.
     */
    public static void decodeRaw(Map<String, Object> map, Map<String, SchemaBean> schemaMap) {
        if (schemaMap != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                SchemaBean schemaBean = schemaMap.get(entry.getKey());
                if (schemaBean != null && schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    try {
                        String dps = (String) entry.getValue();
                        entry.setValue(HexUtil.bytesToHexString(Base64.decodeBase64(dps.getBytes())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
