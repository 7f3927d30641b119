package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

/**
 * Parses the property JSON of a schema entry into the bean of its type; an empty property gives
 * null.
 */
public class SchemaParser {
    public static EnumSchemaBean parseEnumSchema(String property) {
        return JSONObject.parseObject(property, EnumSchemaBean.class);
    }

    public static StringSchemaBean parseStringSchema(String property) {
        return JSONObject.parseObject(property, StringSchemaBean.class);
    }

    public static ValueSchemaBean parseValueSchema(String property) {
        return JSONObject.parseObject(property, ValueSchemaBean.class);
    }

    public static BitmapSchemaBean parseBitmapSchema(String property) {
        return JSONObject.parseObject(property, BitmapSchemaBean.class);
    }
}
