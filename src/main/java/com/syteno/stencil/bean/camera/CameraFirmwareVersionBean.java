package com.syteno.stencil.bean.camera;

/**
 * The cloud's answer about a camera's firmware: whether a newer one exists, its version, notes
 * and download address.
 */
public class CameraFirmwareVersionBean {
    private boolean needUpgrade;
    private String newVersion;
    private String descCn;
    private String url;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getDescCn() {
        return descCn;
    }

    public void setDescCn(String descCn) {
        this.descCn = descCn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
