// Stand-in for the cloud SDK's entry point: starts the SDK layers and the cloud stand-in, keeps the application, the
// event bus, the phone's location and the app's need-login listener (the real SDK is not served).
package com.tuya.smart.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.log.LogUpload;
import com.tuya.smart.android.common.log.LogUploadBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.IApiUrlProvider;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.cloud.MqttBrokerStandIn;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.sdk.api.INeedLoginListener;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static Application application;
    private static INeedLoginListener needLoginListener;
    private static String latitude;
    private static String longitude;

    /**
     * Starts the SDK for the app. appId, appSecret and ttid name the app to the real servers; the
     * cloud stand-in needs none of them. The broker stand-in is served at the app's MQTT address.
     * Connectivity changes are posted on the event bus as NetWorkStatusEventModel from here on.
     * The local log lines kept since the last start are uploaded in the background (on Wi-Fi).
     */
    public static void init(Application app, String appId, String appSecret, String ttid, String sdkVersion,
                            IApiUrlProvider urlProvider) {
        application = app;
        TuyaSmartSdk.init(app);
        TuyaSmartNetWork.init(app, sdkVersion, urlProvider);
        TuyaCloud.init(app);
        MqttBrokerStandIn.serve(urlProvider.getMqttUrl());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getEventBus().post(new NetWorkStatusEventModel(NetworkUtil.isNetworkAvailable(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        final LogUpload logUpload = new LogUploadBuilder().setUploadFilePath(L.logFile(app).getPath()).setContext(app).build();
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                logUpload.startUpload();
            }
        }, "LogUpload");
        upload.setDaemon(true);
        upload.start();
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return TuyaSmartSdk.getEventBus();
    }

    /** Debug mode turns the SDK's logging on. */
    public static void setDebugMode(boolean debug) {
        L.setLogSwitcher(debug);
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /**
     * Called by the network layer when a call that needs a session was answered
     * USER_SESSION_INVALID: the app's need-login listener gets the application on the main thread, once for the
     * user kept on the phone (the calls in flight with them fail too, after the listener has logged them out).
     */
    public static void onSessionInvalid() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (needLoginListener != null && TuyaSmartUserManager.getInstance().getUser() != null) {
                    needLoginListener.onNeedLogin(application);
                }
            }
        });
    }

    public static void setLatAndLong(String lat, String lon) {
        latitude = lat;
        longitude = lon;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }
}
