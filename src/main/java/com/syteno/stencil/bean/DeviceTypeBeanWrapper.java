package com.syteno.stencil.bean;

/**
 * A device category as the category list shows it; type "oem" marks one that came from a scanned
 * product code.
 */
public class DeviceTypeBeanWrapper {
    private final DeviceTypeBean typeBean;
    private String type;

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return typeBean.getName();
    }

    public String getIconUrl() {
        return typeBean.getIconUrl();
    }
}
