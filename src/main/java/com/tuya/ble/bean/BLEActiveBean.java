/*
 * Plain mutable holder of six string fields: devEtag, localKey, schema, schemaId, secKey and uid.
 * Each is public and also reachable through a getter and setter. Nothing is checked or derived, so
 * any field stays null until it is set.
 */
package com.tuya.ble.bean;

public class BLEActiveBean {
    public String devEtag;
    public String localKey;
    public String schema;
    public String schemaId;
    public String secKey;
    public String uid;

    public String getDevEtag() {
        return devEtag;
    }

    public void setDevEtag(String devEtag) {
        this.devEtag = devEtag;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public String getSecKey() {
        return secKey;
    }

    public void setSecKey(String secKey) {
        this.secKey = secKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
