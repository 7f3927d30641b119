package com.syteno.stencil.bean;

/**
 * One choice of the operate list: its text, the value it stands for, whether it is chosen and
 * which divider its row shows (0 top, 1 middle).
 */
public class OperateBean {
    private String title;
    private Object key;
    private boolean choose;
    private int locationMode = 1;

    public OperateBean(String title, Object key, boolean choose) {
        this.title = title;
        this.key = key;
        this.choose = choose;
    }

    public String getTitle() {
        return title;
    }

    public Object getKey() {
        return key;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }
}
