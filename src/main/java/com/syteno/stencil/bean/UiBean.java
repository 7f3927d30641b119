package com.syteno.stencil.bean;

/**
 * The panel UI the cloud offers for an upgrade: where its package is downloaded from.
 */
public class UiBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
