package com.syteno.stencil.bean.camera;

/**
 * What to do once the live stream has stopped: mode 1 goes back to live view, mode 2 plays the
 * day whose key (yyyyMMdd) it carries. exInfo holds the path of a recording saved on the way.
 */
public class ZZPlayInfoBean {
    private int mode;
    private String key;
    private String exInfo;

    public ZZPlayInfoBean(int mode, String key) {
        this.mode = mode;
        this.key = key;
    }

    public int getMode() {
        return mode;
    }

    public String getKey() {
        return key;
    }

    public void setExOnfo(String exInfo) {
        this.exInfo = exInfo;
    }
}
