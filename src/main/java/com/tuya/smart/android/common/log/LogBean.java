/*
 * Data holder for one log record, turned into JSON text by fastjson through its getters. The two
 * static factories build and serialize a record in one call. toLog fills it with context read from
 * global SDK state at call time. toLogObject sets only payload, type and time, so the other
 * properties stay null.
 */
package com.tuya.smart.android.common.log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.global.TuyaGlobal;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.TuyaSdk;

public class LogBean {

    /**
     * Values meant for logType; neither factory checks that the given type is one of them.
     */
    public static final String TYPE_INFO = "info";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_CLICK = "click";

    private String sdkV;
    private String appV;
    private String osSystem;
    private String lat;
    private String lang;
    private String lon;
    private String nType;
    /**
     * Neither factory sets this, so it holds a value only when setBattery is called directly.
     */
    private String battery;
    private String platform;
    /**
     * Payload: a String in toLog, any object in toLogObject; fastjson serializes it according to
     * its runtime type.
     */
    private Object log;

    private String logType;
    /**
     * Milliseconds since the epoch, stamped when a factory method runs rather than when the logged
     * event happened.
     */
    private long occurTime;

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public String getNType() {
        return nType;
    }

    public void setNType(String type) {
        nType = type;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getOsSystem() {
        return osSystem;
    }

    public void setOsSystem(String osSystem) {
        this.osSystem = osSystem;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppV() {
        return appV;
    }

    public void setAppV(String appV) {
        this.appV = appV;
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

    public Object getLog() {
        return log;
    }

    public void setLog(Object log) {
        this.log = log;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    /**
     * Builds a full record: the message plus app and SDK versions, language, latitude, longitude,
     * OS, platform and network type. It returns the record's JSON text.
     */
    public static String toLog(String message, String logType) {
        LogBean b = new LogBean();
        b.setLog(message);
        b.setAppV(TuyaSmartNetWork.mAppVersion);
        b.setSdkV(TuyaSmartNetWork.mSdkVersion);
        b.setLang(TuyaGlobal.getInstance().getLang());
        b.setLat(TuyaSdk.getLatitude());
        b.setLon(TuyaSdk.getLongitude());
        b.setLogType(logType);
        b.setOccurTime(System.currentTimeMillis());
        b.setOsSystem(TuyaGlobal.getInstance().getOsSystem());
        b.setPlatform(TuyaGlobal.getInstance().getPlatForm());
        // Network type is looked up using the application object held by TuyaSdk.
        b.setNType(NetworkUtil.getNetworkType(TuyaSdk.getApplication()));
        return JSONObject.toJSONString(b);
    }

    /**
     * Lighter variant with no version, device or location context, so its JSON carries fewer
     * fields than toLog's.
     */
    public static String toLogObject(String logType, Object log) {
        LogBean b = new LogBean();
        b.setLog(log);
        b.setLogType(logType);
        b.setOccurTime(System.currentTimeMillis());
        return JSONObject.toJSONString(b);
    }

    public String getSdkV() {
        return sdkV;
    }

    public void setSdkV(String sdkV) {
        this.sdkV = sdkV;
    }
}
