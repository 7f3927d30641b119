package com.syteno.stencil.bean.camera;

/**
 * The cloud's answer to binding a camera: the local key the app talks to it with.
 */
public class CameraBindBean {
    private String localKey;

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
