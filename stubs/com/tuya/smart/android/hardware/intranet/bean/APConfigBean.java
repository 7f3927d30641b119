// Stand-in for the cloud SDK's AP pairing settings (the real SDK is not served): the Wi-Fi a gateway in AP mode is told to join.
package com.tuya.smart.android.hardware.intranet.bean;

public class APConfigBean {
    private String ssid;
    private String passwd;

    public APConfigBean(String ssid, String passwd) {
        this.ssid = ssid;
        this.passwd = passwd;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPasswd() {
        return passwd;
    }
}
