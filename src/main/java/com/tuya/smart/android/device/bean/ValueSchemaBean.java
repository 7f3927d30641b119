package com.tuya.smart.android.device.bean;

/**
 * Property of a value data point: its bounds, e.g. {"type":"value","min":0,"max":100}.
 */
public class ValueSchemaBean {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
