// Stand-in for the cloud SDK's LAN gateway answer (the real SDK is not served): one frame a gateway sent.
package com.tuya.smart.android.hardware.intranet.api.response;

public class HResponse {
    private String gwId;
    private String devId;
    private int type;
    private int seq;
    private int code;
    private String data;
    private byte[] dataBinary;

    public HResponse(String gwId, String devId, int type, int seq, int code, String data, byte[] dataBinary) {
        this.gwId = gwId;
        this.devId = devId;
        this.type = type;
        this.seq = seq;
        this.code = code;
        this.data = data;
        this.dataBinary = dataBinary;
    }

    public String getGwId() {
        return gwId;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    public int getSeq() {
        return seq;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public byte[] getDataBinary() {
        return dataBinary;
    }
}
