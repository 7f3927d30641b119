package com.syteno.stencil.bean;

import java.util.List;

/**
 * The property of an enum data point, e.g. {"type":"enum","range":["low","high"]}.
 */
public class EnumSchemaExBean {
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }
}
