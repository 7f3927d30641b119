/*
 * Holds one data point of a device schema with plain accessors: id, code, name, mode, type, icon
 * name, schemaType, passive and the property. Every value is kept as given; the property stays
 * JSON text and nothing here parses it or checks that schemaType agrees with it.
 */
package com.tuya.smart.android.device.bean;

/**
 * One data point of a device schema: id, code, name, mode (rw/ro/wr), type (obj/raw/...), the
 * property JSON and, for obj points, the property's type as schemaType.
 */
public class SchemaBean {
    private String id;
    private String code;
    private String name;
    /**
     * mode and type are free strings; nothing here restricts them to known values.
     */
    private String mode;
    private String type;
    private String iconname;
    private String schemaType;
    /**
     * May be null, and getPassive returns it unchanged, so check for null before unboxing.
     */
    private Boolean passive;
    private String property;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public Boolean getPassive() {
        return passive;
    }

    public void setPassive(Boolean passive) {
        this.passive = passive;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
