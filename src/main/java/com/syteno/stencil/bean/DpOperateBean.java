package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A data point that can be operated from the device list: its device (or group, groupId -1 for
 * none), id, name, icon font name, type ("bool", "enum" or "value") and current value. The shortcut
 * dialogs get it as JSON and parse it back into the subclass of its type.
 */
public class DpOperateBean {
    private String devId;
    private long groupId = -1;
    private String dpId;
    private String name;
    private String iconFont;
    private String type;
    private String showType;
    private Object curDpValue;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFont() {
        return iconFont;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * "percent" shows a value as its share of the range.
     */
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    /**
     * The dps to publish for a tap: a bool point is toggled, the others resend their value.
     */
    public String getDps() {
        if ("bool".equals(type)) {
            return getDps(!Boolean.TRUE.equals(curDpValue));
        }
        return getDps(curDpValue);
    }

    /**
     * The dps that set this point to the value, e.g. {"2":"mode_1"}.
     */
    public String getDps(Object value) {
        JSONObject dps = new JSONObject();
        dps.put(dpId, value);
        return dps.toJSONString();
    }

    /**
     * The text shown under the point; a bool point shows its state by its icon only.
     */
    public String getStatus() {
        if ("bool".equals(type) || curDpValue == null) {
            return "";
        }
        return String.valueOf(curDpValue);
    }
}
