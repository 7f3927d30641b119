/*
 * Holds one device's bean, its schema entries keyed by id and its data points; buildSchema must
 * run before decodeRaw, because decodeRaw passes dps together with the schemaMap that buildSchema
 * fills to DevUtil.decodeRaw.
 */
package com.tuya.smart.android.device.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.android.device.utils.DevUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevWrapperBean {
    public DevBean devBean;
    public Map<String, SchemaBean> schemaMap = new HashMap<>();
    public Map<String, Object> dps = new HashMap<>();

    public DevBean getDevBean() {
        return devBean;
    }

    public void setDevBean(DevBean devBean) {
        this.devBean = devBean;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    /**
     * 解析schema,主要是格式化schemaType字段
     */
    public void buildSchema() {
        // devBean must be set before this call; an empty or null schema string leaves schemaMap
        // unchanged.
        String schema = devBean.getSchema();
        if (!TextUtils.isEmpty(schema)) {
            List<SchemaBean> schemaBeanList = JSONObject.parseArray(schema, SchemaBean.class);
            for (SchemaBean schemaBean : schemaBeanList) {
                // 数据类型为obj类型的，schemaType为属性type的值。
                if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                    // Only obj-type entries get schemaType from the "type" field of their parsed
                    // property JSON; other entries keep schemaType as parsed.
                    JSONObject propertyJson = JSONObject.parseObject(schemaBean.getProperty());
                    schemaBean.setSchemaType(propertyJson.getString("type"));
                }
                // Entries are keyed by id, so a later entry with the same id replaces an earlier
                // one, and repeated calls add to the map without clearing it.
                schemaMap.put(schemaBean.getId(), schemaBean);
            }
        }
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    /**
     * dps中存储的是字节流，需要解析为key-value版本的数据
     */
    public void decodeRaw() {
        // A null dps map skips decoding entirely.
        if (dps != null) {
            DevUtil.decodeRaw(dps, schemaMap);
        }
    }


}
