package com.syteno.stencil.bean;

/**
 * A device category the user can pair, as the cloud lists it: {name, iconUrl, pid, scheme (the pairing
 * way, e.g. "ble" or "gprs"; anything else pairs over Wi-Fi), display (its pairing page texts)}.
 */
public class DeviceTypeBean {
    private String name;
    private String iconUrl;
    private String pid;
    private String scheme;
    private DeviceTypeConfigBean display;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }
}
