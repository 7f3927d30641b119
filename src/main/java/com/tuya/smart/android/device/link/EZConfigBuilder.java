/*
 * Fluent builder for EZ-mode configuration that collects a context, Wi-Fi credentials, token,
 * timeout and connect listener. build() wraps the builder in an EZConfigPresenter returned as
 * IConfig. Unlike APConfigBuilder, it performs no validation, so empty or null values reach the
 * presenter as they are.
 */
package com.tuya.smart.android.device.link;

import android.content.Context;

import com.tuya.smart.common.EZConfigPresenter;

public class EZConfigBuilder {

    private Context mContext;

    private IConnectListener mConnectListener;

    private String ssid;

    private String passwd;

    private String token;

    /**
     * Defaults to -1 when setTimeOut is never called; this class passes it on unchanged.
     */
    private long timeOut = -1;

    /**
     * The context can only be supplied here, because there is no setter for it.
     */
    public EZConfigBuilder(Context mContext) {
        this.mContext = mContext;
    }

    public EZConfigBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public EZConfigBuilder setPasswd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public EZConfigBuilder setConnectListener(IConnectListener mConnectListener) {
        this.mConnectListener = mConnectListener;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPasswd() {
        return passwd;
    }

    public Context getContext() {
        return mContext;
    }

    public IConnectListener getConnectListener() {
        return mConnectListener;
    }

    /**
     * Each call creates a new EZConfigPresenter that reads the builder's current field values.
     */
    public IConfig build() {
        return  new EZConfigPresenter(this);
    }

    public EZConfigBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public EZConfigBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut(){
        return timeOut;
    }
}
