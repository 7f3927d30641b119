package com.syteno.stencil.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syteno.stencil.R;
import com.syteno.stencil.global.lifecycle.DeLeakActivityLifecycleObserver;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.AppInitializer;
import unnamed.EnvUrls;
import unnamed.FirmwareUpgradeHelper;
import unnamed.NormalDeviceInfo;
import unnamed.Router;
import unnamed.UriUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application: keeps the process-wide names and versions, initialises the SDK through
 * AppInitializer and registers the lifecycle observers.
 */
public class StencilApp extends SmartApplication {

    /**
     * The server environment the app runs against.
     */
    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }

    public static StencilApp context;
    public static String PACKAGE_NAME;
    public static String PROCESS_NAME;
    public static String appVersion;
    public static String appName;

    public static StencilApp getInstance() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        PACKAGE_NAME = getPackageName();
        PROCESS_NAME = processName();
        appName = getString(R.string.app_name);
        try {
            appVersion = getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        registerActivityLifecycleCallbacks(new DeLeakActivityLifecycleObserver());
        AppInitializer.init(this, UriUtils.getMetaData("APP_ID", this), UriUtils.getMetaData("APP_KEY", this),
                UriUtils.getMetaData("TTID", this), new EnvUrls(EnvConfig.ONLINE));
    }

    @Override
    public void initRoute(Router router) {
    }

    /**
     * Called on logout before the user is removed: drops the devices, groups and listeners the SDK keeps in
     * memory for the user who leaves, so the next user's screens start from the cloud.
     */
    public void layoutFix() {
        TuyaUser.getDeviceInstance().onDestroy();
    }

    /**
     * The operator of a device for its firmware and control (ability 5: a BLE device, reached at
     * the given BLE address).
     */
    public FirmwareUpgradeHelper getDeviceOperator(String devId, int ability, String bleAddress) {
        Bundle extras = new Bundle();
        extras.putString("key_ble_address", bleAddress);
        return new NormalDeviceInfo(devId, extras);
    }

    /**
     * The dps a panel starts with: each point of the schema at its known value.
     */
    public Map<String, Object> getPanelInitDpsPanel(String devId, Map<String, SchemaBean> schemaMap, Map<String, Object> dps) {
        if (schemaMap == null || dps == null) {
            return null;
        }
        Map<String, Object> initDps = new LinkedHashMap<>();
        for (String dpId : schemaMap.keySet()) {
            if (dps.containsKey(dpId)) {
                initDps.put(dpId, dps.get(dpId));
            }
        }
        return initDps;
    }

    private String processName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return PACKAGE_NAME;
    }
}
