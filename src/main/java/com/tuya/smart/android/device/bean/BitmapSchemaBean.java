package com.tuya.smart.android.device.bean;

/**
 * Property of a bitmap data point: its number of bits, e.g. {"type":"bitmap","maxlen":4}.
 */
public class BitmapSchemaBean {
    private int maxlen;

    public int getMaxlen() {
        return maxlen;
    }

    public void setMaxlen(int maxlen) {
        this.maxlen = maxlen;
    }
}
