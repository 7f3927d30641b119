package com.syteno.stencil.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.R;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.global.lifecycle.DeLeakActivityLifecycleObserver;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.base.view.IBaseDeviceListFragmentView;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.AppActionBusiness;
import unnamed.AppInitializer;
import unnamed.AppRestartUtil;
import unnamed.CrashHandler;
import unnamed.DeviceListPresenter;
import unnamed.DeviceListPresenter3;
import unnamed.EnvUrls;
import unnamed.FirmwareUpgradeHelper;
import unnamed.GlobalPreferences;
import unnamed.DpUtils;
import unnamed.Router;
import unnamed.RouterRegistry;
import unnamed.UriUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application: keeps the process-wide names and versions, initialises the SDK through
 * AppInitializer, installs the crash handler, registers the lifecycle observers and the routes, and
 * starts push.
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
        // The key and secret saved on the debug screen's account change, where there are any, start the SDK.
        String appId = GlobalPreferences.getString("appkey");
        String appSecret = GlobalPreferences.getString("appSercet");
        AppInitializer.init(this, TextUtils.isEmpty(appId) ? UriUtils.getMetaData("APP_ID", this) : appId,
                TextUtils.isEmpty(appSecret) ? UriUtils.getMetaData("APP_KEY", this) : appSecret,
                UriUtils.getMetaData("TTID", this), new EnvUrls(EnvConfig.ONLINE));
        // The language chosen in the settings (TY_LANG) holds from the start on.
        AppRestartUtil.updateLocale(this, StorageHelper.getIntValue("TY_LANG", 0));
        CrashHandler.getInstance().init(this);
        new AppActionBusiness().initPush();
    }

    @Override
    public void initRoute(Router router) {
        RouterRegistry.registerRouters(router);
    }

    /** The small icon of the app's notifications. */
    public int getPushIconResId() {
        return R.drawable.ic_push_notify;
    }

    /**
     * Called on logout before the user is removed: drops the devices, groups and listeners the SDK keeps in
     * memory for the user who leaves, so the next user's screens start from the cloud.
     */
    public void layoutFix() {
        TuyaUser.getDeviceInstance().onDestroy();
    }

    /**
     * The presenter of the home device list: loads the user's devices and groups, publishes the
     * list's switches and shortcuts and opens panels (BLE devices included).
     */
    public DeviceListPresenter getDeviceListFragmentPresenter(BaseFragment fragment, IBaseDeviceListFragmentView view) {
        return new DeviceListPresenter3(fragment, view);
    }

    /**
     * The operator of a device for its firmware and control (ability 5: a BLE device, reached at
     * the given BLE address).
     */
    public FirmwareUpgradeHelper getDeviceOperator(String devId, int ability, String bleAddress) {
        Bundle extras = new Bundle();
        extras.putString("key_ble_address", bleAddress);
        extras.putInt("key_ablity", ability);
        return DpUtils.createDeviceInfo(devId, extras);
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
