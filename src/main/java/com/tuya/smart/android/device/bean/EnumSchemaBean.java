package com.tuya.smart.android.device.bean;

import java.util.List;

/**
 * Property of an enum data point: the values it may take, e.g. {"type":"enum","range":["low","high"]}.
 */
public class EnumSchemaBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
