/*
 * Builds, in one constructor pass, the list of operable data points for a device row from the
 * device's schema map and current dps, and then answers switch and status queries from that list.
 * The constructor sorts the schemas by numeric id, turns each into a typed DpOperateBean through
 * toDpOperate, stamps device, group, name and current value on it, and keeps the first bool one as
 * the switch. The getters read that state, and getConfigDisplay joins each point's status text.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The data points a device (or a group, through one of its devices) can be operated by from the
 * list: its writable bool, enum and value points in id order, with their current values. The
 * first bool point is the device's switch. Switch status 0: no switch, 1: on, 2: off.
 */
public class DeviceOperateBean {
    private final String devId;
    private final long groupId;
    private final List<DpOperateBean> dpOperateBeanList = new ArrayList<>();
    /**
     * Null when the device has no writable bool point; hasSwitch, getSwitchDpId, isDeviceClose and
     * getSwitchStatus all depend on it.
     */
    private DpOperateBean switchDpOperateBean;

    public DeviceOperateBean(DeviceBean deviceBean, long groupId) {
        this.devId = deviceBean.getDevId();
        this.groupId = groupId;
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        // A device without a schema map keeps an empty list and no switch, so hasDpOperate() is
        // false and getSwitchStatus() returns 0.
        if (schemaMap == null) {
            return;
        }
        // When dps is null, each point's current value is left null.
        Map<String, Object> dps = TuyaUser.getDeviceInstance().getDps(devId, devId);
        List<SchemaBean> schemas = new ArrayList<>(schemaMap.values());
        // Sorting by numeric id puts "2" before "10", where a string sort would put "10" first.
        Collections.sort(schemas, new Comparator<SchemaBean>() {
            @Override
            public int compare(SchemaBean a, SchemaBean b) {
                return dpOrder(a.getId()) - dpOrder(b.getId());
            }
        });
        for (SchemaBean schema : schemas) {
            DpOperateBean dpOperateBean = toDpOperate(schema);
            if (dpOperateBean == null) {
                continue;
            }
            dpOperateBean.setDevId(devId);
            dpOperateBean.setGroupId(groupId);
            dpOperateBean.setDpId(schema.getId());
            // Falls back to the schema code when the point has no name.
            dpOperateBean.setName(schema.getName() != null ? schema.getName() : schema.getCode());
            dpOperateBean.setIconFont(schema.getIconname());
            dpOperateBean.setType(schema.getSchemaType());
            dpOperateBean.setCurDpValue(dps == null ? null : dps.get(schema.getId()));
            dpOperateBeanList.add(dpOperateBean);
            // Only the first bool point in id order becomes the switch; e.g. with bool points 1
            // and 3, point 1 is the switch and point 3 stays an ordinary entry in the list.
            if (switchDpOperateBean == null && "bool".equals(schema.getSchemaType())) {
                switchDpOperateBean = dpOperateBean;
            }
        }
    }

    private static int dpOrder(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            // Non-numeric ids sort after all numeric ones; among themselves they compare equal,
            // and Collections.sort is stable, so they keep the order of the map's values.
            return Integer.MAX_VALUE;
        }
    }

    private static DpOperateBean toDpOperate(SchemaBean schema) {
        // Read-only ("ro") points and untyped points are skipped, as are types other than bool,
        // enum and value by the default branch.
        if ("ro".equals(schema.getMode()) || schema.getSchemaType() == null) {
            return null;
        }
        // A missing property counts as an empty object, so range reads as empty and min, max and
        // step as 0 below.
        JSONObject property = schema.getProperty() == null ? new JSONObject() : JSONObject.parseObject(schema.getProperty());
        switch (schema.getSchemaType()) {
            case "bool":
                return new DpOperateBean();
            case "enum":
                EnumDpOperateBean enumBean = new EnumDpOperateBean();
                List<Object> range = property.getJSONArray("range") == null
                        ? new ArrayList<Object>() : new ArrayList<Object>(property.getJSONArray("range"));
                List<String> names = new ArrayList<>();
                for (Object value : range) {
                    names.add(String.valueOf(value));
                }
                enumBean.setRangList(range);
                enumBean.setDisplayNameList(names);
                return enumBean;
            case "value":
                ValueDpOperateBean valueBean = new ValueDpOperateBean();
                // getIntValue gives 0 for a missing key, so an absent min or max becomes 0.
                valueBean.setMin(property.getIntValue("min"));
                valueBean.setMax(property.getIntValue("max"));
                // Step is set only when positive; otherwise the ValueDpOperateBean keeps whatever
                // step it starts with.
                if (property.getIntValue("step") > 0) {
                    valueBean.setStep(property.getIntValue("step"));
                }
                if ("%".equals(property.getString("unit"))) {
                    valueBean.setShowType("percent");
                }
                return valueBean;
            default:
                return null;
        }
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<DpOperateBean> getDpOperateBeanList() {
        return dpOperateBeanList;
    }

    public boolean hasDpOperate() {
        return !dpOperateBeanList.isEmpty();
    }

    public boolean hasSwitch() {
        return switchDpOperateBean != null;
    }

    public DpOperateBean getSwitchDpOperateBean() {
        return switchDpOperateBean;
    }

    public String getSwitchDpId() {
        return switchDpOperateBean == null ? null : switchDpOperateBean.getDpId();
    }

    public boolean isDeviceClose() {
        // With a switch, any value other than Boolean TRUE, including null when the dp is missing,
        // counts as closed.
        return hasSwitch() && !Boolean.TRUE.equals(switchDpOperateBean.getCurDpValue());
    }

    public int getSwitchStatus() {
        if (!hasSwitch()) {
            return 0;
        }
        // E.g. switch value true gives 1, false or null gives 2, and no switch gives 0.
        return isDeviceClose() ? 2 : 1;
    }

    /**
     * The status line of the device: the state of its enum and value points, e.g.
     * "mode: auto  brightness: 50%".
     */
    public String getConfigDisplay() {
        StringBuilder display = new StringBuilder();
        for (DpOperateBean dpOperateBean : dpOperateBeanList) {
            String status = dpOperateBean.getStatus();
            // Bool points and points without a value give "" and are left out; two spaces separate
            // the remaining entries.
            if (!status.isEmpty()) {
                if (display.length() > 0) {
                    display.append("  ");
                }
                display.append(dpOperateBean.getName()).append(": ").append(status);
            }
        }
        return display.toString();
    }
}
