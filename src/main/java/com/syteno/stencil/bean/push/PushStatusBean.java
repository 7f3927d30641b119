package com.syteno.stencil.bean.push;

/**
 * Whether push is on for this phone: "1" or "0".
 */
public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
