// Stand-in for the Umeng push SDK's PushAgent (push is not rebuilt): registers this phone (it needs the app key in the
// manifest's "UMENG_APPKEY" meta-data) and hands out its device token, keeps the service that receives messages and the
// aliases the app binds, one per alias type.
package com.umeng.message;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private String registrationId = "";
    private Class<?> pushIntentServiceClass;
    private boolean debugMode;
    private boolean pushCheck;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setPushCheck(boolean pushCheck) {
        this.pushCheck = pushCheck;
    }

    /** The service that messages for this phone are handed to. */
    public void setPushIntentServiceClass(Class<?> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }

    public synchronized void register(IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(appKey())) {
            callback.onFailure("-1", "UMENG_APPKEY missing");
            return;
        }
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        if (debugMode) {
            Log.d(TAG, "registered " + registrationId + " service " + pushIntentServiceClass + " check " + pushCheck);
        }
        callback.onSuccess(registrationId);
    }

    /** The device token, empty until the phone is registered. */
    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = !registrationId.isEmpty() && !TextUtils.isEmpty(alias);
        if (ok) {
            aliases.put(type, alias);
        }
        callback.onMessage(ok, ok ? "" : "not registered");
    }

    public synchronized void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias.equals(aliases.get(type));
        if (ok) {
            aliases.remove(type);
        }
        callback.onMessage(ok, ok ? "" : "alias not bound");
    }

    public void onAppStart() {
        Log.d(TAG, "app start");
    }

    private String appKey() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString("UMENG_APPKEY") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
