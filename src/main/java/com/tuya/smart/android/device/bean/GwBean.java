/*
 * Holds one gateway as filled from the cloud's data, with plain accessors for each field and no
 * checks. Primitive fields default to false or 0 when a value is absent; isShare is a Boolean and
 * may stay null. Versions, location and the local key are kept as strings exactly as received.
 */
package com.tuya.smart.android.device.bean;

/**
 * A gateway (a Wi-Fi device is its own gateway) as the cloud describes it: identity, online and
 * share flags, protocol (pv) and base (bv) versions, local key, location, type and runtime
 * environment.
 */
public class GwBean {
    private String gwId;
    private String name;
    private String iconUrl;
    /**
     * Primitive, so an absent value reads as offline.
     */
    private boolean isOnline;
    /**
     * getIsShare returns this Boolean unchanged, so a missing value comes back null and unboxing
     * it throws a NullPointerException.
     */
    private Boolean isShare;
    private int ability;
    private int attribute;
    private String verSw;
    /**
     * Both versions are strings; comparing them as text does not order them numerically, for
     * example "10.0" sorts before "9.0".
     */
    private String bv;
    private String pv;
    /**
     * Stored and returned as given; this bean neither encodes nor checks it.
     */
    private String localKey;
    /**
     * lat and lon are strings, so any numeric use needs parsing first.
     */
    private String lat;
    private String lon;
    private String gwType;
    private String runtimeEnv;
    private String uuid;
    /**
     * Stays 0 when absent.
     */
    private long time;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
