package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.DevBean;

/**
 * A device that a scene can use, as the scene device list shows it.
 */
public class SceneDevBean extends DevBean {
    private String iconUrl;
    private String runtimeEnv;
    private boolean isShare;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }
}
