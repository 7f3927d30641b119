package com.tuya.smart.android.device.bean;

/**
 * Property of a string data point: its longest length, e.g. {"type":"string","maxlen":255}.
 */
public class StringSchemaBean {
    private int maxlen;

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }
}
