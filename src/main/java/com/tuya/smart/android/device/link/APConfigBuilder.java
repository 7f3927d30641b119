/*
 * Fluent builder that collects the settings for configuring a device in AP mode and hands itself
 * to the object it creates. build() produces an ApConfigBasic and buildUDP() produces an ApConfig.
 * Both reject a null or empty target SSID before constructing anything, and the created object
 * reads the values back through this class's getters. Every setter returns this, so calls can be
 * chained in any order before one of the build methods.
 */
package com.tuya.smart.android.device.link;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.device.enums.WifiSecurityEnum;
import com.tuya.smart.common.ApConfigBasic;
import com.tuya.smart.common.ApConfig;

public class APConfigBuilder {

    private Context mContext;

    private String connectDevice;

    private String targetSSID;

    private String targetSSIDPasswd;

    private WifiSecurityEnum securityType;

    private IApConnectListener mINewApConnectListener;

    private String token;

    /**
     * Stays -1 unless setTimeOut is called; the builder passes it on unchanged and does not
     * interpret it.
     */
    private long timeOut = -1;

    public Context getContext() {
        return mContext;
    }

    public APConfigBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }
    @Deprecated
    public String getConnectDevice() {
        return connectDevice;
    }

    @Deprecated
    public APConfigBuilder setConnectDevice(String connectDevice) {
        this.connectDevice = connectDevice;
        return this;
    }

    public String getTargetSSID() {
        return targetSSID;
    }

    /**
     * 传入ap名称
     */
    public APConfigBuilder setTargetSSID(String targetSSID) {
        this.targetSSID = targetSSID;
        return this;
    }

    public String getTargetSSIDPasswd() {
        return targetSSIDPasswd;
    }

    /**
     * 传入ap密码
     */
    public APConfigBuilder setTargetSSIDPasswd(String targetSSIDPasswd) {
        this.targetSSIDPasswd = targetSSIDPasswd;
        return this;
    }

    public IApConnectListener getApConnectListener() {
        return mINewApConnectListener;
    }

    public APConfigBuilder setApConnectListener(IApConnectListener mApConnectListener) {
        this.mINewApConnectListener = mApConnectListener;
        return this;
    }

    @Deprecated
    public WifiSecurityEnum getSecurityType() {
        return securityType;
    }

    @Deprecated
    public APConfigBuilder setSecurityType(WifiSecurityEnum securityType) {
        this.securityType = securityType;
        return this;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either value makes this throw
     * IllegalArgumentException before an ApConfigBasic is created.
     */
    public ApConfigBasic build() {
        if (TextUtils.isEmpty(targetSSID)) {
            throw new IllegalArgumentException("Illegal bssid");
        }
        return new ApConfigBasic(this);
    }

    public APConfigBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public APConfigBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /**
     * Applies the same SSID check as build(), but constructs an ApConfig from this builder instead
     * of an ApConfigBasic.
     */
    public ApConfig buildUDP() {
        if (TextUtils.isEmpty(targetSSID)) {
            throw new IllegalArgumentException("Illegal bssid");
        }

        return new ApConfig(this);
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }
}
