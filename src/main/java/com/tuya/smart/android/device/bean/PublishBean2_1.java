/*
 * Holds a publish message with a protocol number, a timestamp t and a CloudControlBean2_1 payload,
 * in the JSON shape the class comment shows, plus a field s.
 */
package com.tuya.smart.android.device.bean;

/**
 *{'protocol':11; 't':1448096008; 'data':{'cid':'...';'ctype':0;'dps':{'1':false}}}
 */
public class PublishBean2_1 {

    private int protocol;
    private long t;
    private CloudControlBean2_1 data;
    /**
     * s starts at -1 and keeps it until setS is called.
     */
    private int s = -1;

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public CloudControlBean2_1 getData() {
        return data;
    }

    public void setData(CloudControlBean2_1 data) {
        this.data = data;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }
}
