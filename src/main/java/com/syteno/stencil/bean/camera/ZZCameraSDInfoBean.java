package com.syteno.stencil.bean.camera;

/**
 * One storage card as the camera reports it.
 */
public class ZZCameraSDInfoBean {
    private long total_space;

    public long getTotal_space() {
        return total_space;
    }

    public void setTotal_space(long total_space) {
        this.total_space = total_space;
    }
}
