// Stand-in for the cloud SDK's network settings: versions, region, server addresses and the shared OkHttp client
// (the real SDK is not served). The addresses come from the IApiUrlProvider given to TuyaSdk.init.
package com.tuya.smart.android.network;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TuyaSmartNetWork {

    /** The region a server serves: AY is China, AZ the rest of the world. */
    public enum RegionConfig {
        AY, AZ
    }

    public static String mSdkVersion;
    public static String mAppVersion;

    private static Context appContext;
    private static RegionConfig region = RegionConfig.AY;
    private static String apiUrl;
    private static String mqttUrl;
    private static OkHttpClient okHttpClient;

    /** Takes the versions and the server settings; TuyaSdk.init calls it. */
    public static void init(Context context, String sdkVersion, IApiUrlProvider provider) {
        appContext = context.getApplicationContext();
        mSdkVersion = sdkVersion;
        try {
            mAppVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mAppVersion = "";
        }
        apiUrl = provider.getApiUrl();
        mqttUrl = provider.getMqttUrl();
        region = provider.getRegion();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RegionConfig getRegion() {
        return region;
    }

    /** Points the API address at another server. */
    public static void switchServer(String serverUrl) {
        apiUrl = serverUrl;
    }

    /** The API address a gateway is told to use when it is activated. */
    public static String getGwApiUrl() {
        return apiUrl;
    }

    /** The MQTT addresses a gateway is told to use when it is activated (the one broker here). */
    public static String[] getGwMqttUrl() {
        return new String[]{mqttUrl};
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
