package com.syteno.stencil.bean.config;

/**
 * What the cloud knows of a found device: whether it is bound, to whom (binder), its name and icon.
 * belongCurrentUser is worked out by the app.
 */
public class DeviceExistBean {
    private boolean bound;
    private String binder;
    private String devName;
    private String icon;
    private boolean belongCurrentUser;

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getBinder() {
        return binder;
    }

    public void setBinder(String binder) {
        this.binder = binder;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isBelongCurrentUser() {
        return belongCurrentUser;
    }

    public void setBelongCurrentUser(boolean belongCurrentUser) {
        this.belongCurrentUser = belongCurrentUser;
    }
}
