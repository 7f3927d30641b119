package com.syteno.stencil.bean;

/**
 * A data point of a device that a scene condition can watch, as the cloud lists it: its dp id,
 * name, type (bool, value, enum) and the schema property (JSON text: min, max, step, unit, range).
 */
public class ConditionActionRespBean {
    private long id;
    private String name;
    private String type;
    private String property;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
