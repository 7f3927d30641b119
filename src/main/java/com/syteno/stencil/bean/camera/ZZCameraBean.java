package com.syteno.stencil.bean.camera;

/**
 * A camera found on the LAN, as the camera library reports it: {p2p_uuid, pid}.
 */
public class ZZCameraBean {
    private String p2p_uuid;
    private String pid;

    public String getP2p_uuid() {
        return p2p_uuid;
    }

    public void setP2p_uuid(String p2p_uuid) {
        this.p2p_uuid = p2p_uuid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
