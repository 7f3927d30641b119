/*
 * Holds one protocol 2.0 MQTT message envelope: the gateway id, t, pv, protocol, the data text and
 * its sign, with plain accessors and no checks; data is kept as received and nothing here
 * encrypts, signs or verifies it.
 */
package com.tuya.smart.android.device.bean;

/**
 * A protocol 2.0 MQTT message: {gwId, t, pv, protocol, data (encrypted JSON), sign}.
 */
public class PublishBean {
    private String gwId;
    /**
     * t is a long and protocol an int, so both read 0 when absent.
     */
    private long t;
    private String pv;
    private int protocol;
    private String data;
    private String sign;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
