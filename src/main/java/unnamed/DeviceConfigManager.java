/*
 * Process-wide holder of the single active DeviceBindTask. startEzConfig and startApConfig stop
 * any running task before they build and start a new one, so at most one task runs through this
 * manager at a time. The device and error getters read from the current task. When there is no
 * task, they return an empty list rather than null.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.device.api.response.GwDevResp;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigManager {
    private static volatile DeviceConfigManager instance;
    private DeviceBindTask bindTask;

    /**
     * Double-checked locking. The volatile field makes the new instance visible to other threads
     * once it is assigned.
     */
    public static DeviceConfigManager getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigManager.class) {
                if (instance == null) {
                    instance = new DeviceConfigManager();
                }
            }
        }
        return instance;
    }

    private DeviceConfigManager() {

    }

    public void startEzConfig(Activity context, String ssid, String password, String token) {
        L.logInLocal("startEZConfig");
        if (bindTask != null) {
            L.logInLocal("startEZConfig mBindDevice != null");
            stopCurrent();
        }
        bindTask = new DeviceBindTask.Builder()
                .setPassword2(password)
                .setSsid2(ssid)
                .setContext2(context)
                .setToken2(token)
                .buildEz();

        bindTask.start();
    }

    public void startApConfig(Activity context, String ssid, String password, String token) {
        if (bindTask != null) {
            L.logInLocal("startAPConfig mBindDevice != null");
            stopCurrent();
        }
        L.logInLocal("startAPConfig");

        bindTask = new DeviceBindTask.Builder()
                .setPassword2(password)
                .setSsid2(ssid)
                .setToken2(token)
                .setContext2(context)
                .buildAp();

        bindTask.start();
    }

    public void stopCurrent() {
        L.logInLocal("stopConfig");
        if (bindTask != null) {
            bindTask.stop();
        }
        // Cleared even when it is already null, so the getters fall back to empty lists
        // afterwards.
        bindTask = null;
    }

    public void destroy() {
        L.logInLocal("stopConfig");
        stopCurrent();
        // Dropping the instance makes the next getInstance call build a fresh manager.
        instance = null;
    }

    public List<GwDevResp> getDevices() {
        return bindTask == null ? new ArrayList<>() : bindTask.getDevices();
    }

    public List<ConfigErrorRespBean> getErrors() {
        // errors stays null until a 1007 error is parsed, so the empty-list fallback also covers a
        // task with no such error.
        List<ConfigErrorRespBean> errors = bindTask == null ? null : bindTask.getErrors();
        return errors == null ? new ArrayList<>() : errors;
    }
}
