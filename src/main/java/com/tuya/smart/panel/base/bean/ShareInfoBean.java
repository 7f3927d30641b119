package com.tuya.smart.panel.base.bean;

/**
 * Who shared a device with the user: the sharer's name and phone number, and the name the user
 * gave the sharer (shareName, empty when none).
 */
public class ShareInfoBean {
    private String name;
    private String mobile;
    private String shareName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** The name shown for the sharer: the user's name for them, else their own. */
    public String getShareName() {
        return shareName == null || shareName.isEmpty() ? name : shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
