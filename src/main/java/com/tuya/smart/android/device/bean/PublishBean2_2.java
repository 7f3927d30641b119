/*
 * Holds a publish message like PublishBean2_1 but with a CloudControlBean2_2 payload and no s
 * field; the class comment shows dps, gwId and devId under data.
 */
package com.tuya.smart.android.device.bean;

/**
 * <p>
 * {
 * 'protocol': 12,
 * 't': 15000000000,
 * 'data': {
 * 'dps' : {'1': true,'2':false},
 * 'gwId':'1kw0296fv2zmphla',
 * 'devId':'1kw0296fv2zmphla'
 * }
 * }
 */
public class PublishBean2_2 {

    private int protocol;
    private long t;
    /**
     * protocol and t default to 0 and data to null until their setters run.
     */
    private CloudControlBean2_2 data;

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

    public CloudControlBean2_2 getData() {
        return data;
    }

    public void setData(CloudControlBean2_2 data) {
        this.data = data;
    }
}
