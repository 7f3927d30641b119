/*
 * Wraps one SDK activator run and rebroadcasts its callbacks as DeviceConfigStatusEventModel
 * events through EventSender. A Builder collects the network name, password, context and token,
 * and buildAp or buildEz fixes the mode and creates the task. start then creates a multi-device
 * activator for EZ, or a single one otherwise, each with a 120 second timeout and this task as
 * listener. The stopped flag, set by stop, silences all three listener callbacks. Configured
 * devices and parsed error lists stay on the task for the manager to read.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindTask implements ITuyaSmartActivatorListener {
    private final String ssid;
    private final String password;
    private final Context context;
    /**
     * Set only through the builder; start branches on it.
     */
    protected ActivatorModelEnum mode;

    /**
     * Filled only for error code 1007, by parsing the error info as a JSON array. It stays null
     * until then.
     */
    protected List<ConfigErrorRespBean> errors;
    protected ITuyaActivator activator;
    private final String token;
    /**
     * Reset by start and set by stop. Every listener callback checks it before forwarding
     * anything.
     */
    protected boolean stopped;
    private List<GwDevResp> devices;
    private DeviceBindTask(Builder bindDeviceBuilder) {
        this.ssid = bindDeviceBuilder.ssid;
        this.password = bindDeviceBuilder.password;
        this.mode = bindDeviceBuilder.mode;
        this.context = bindDeviceBuilder.context;
        this.token = bindDeviceBuilder.token;
        devices = new ArrayList<>();
    }

    public void start() {
        stopped = false;
        // mode must be non-null, so a task has to come from buildAp or buildEz. Any mode other
        // than TY_EZ takes the single-device branch.
        if (mode.equals(ActivatorModelEnum.TY_EZ)) {
            L.d("BindDevice ggg","EZ start");
            activator = TuyaActivator.getInstance().newMultiActivator(new ActivatorBuilder()
                    .setSsid(ssid)
                    .setContext(context)
                    .setPassword(password)
                    .setActivatorModel(mode)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(this));
            L.d("BindDevice ggg", "ssid" + ssid +"mode" + mode.toString() +"token" + token);
        } else {
            L.d("BindDevice ggg","AP start");
            activator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                    .setSsid(ssid)
                    .setContext(context)
                    .setPassword(password)
                    .setActivatorModel(mode)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(this));
        }
        // Runs after the activator field is assigned, so a later stop call can destroy it.
        activator.start();
    }


    private void onConfigDevError(String errorCode, String errorInfo) {
        L.d("BindDevice ggg", "onConfigDevError " + errorCode + " " + errorInfo);
        // For 1007 the info string is parsed into a ConfigErrorRespBean list. Every error, whether
        // 1007 or not, is still broadcast as a failure event.
        if ("1007".equals(errorCode)) {
            errors = JSONArray.parseArray(errorInfo, ConfigErrorRespBean.class);
        }
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configFailure(mode,errorCode, errorInfo));

    }
    public void stop() {
        L.logInLocal("BindDevice ggg", "stopConfig ");
        // The flag is set before the activator is destroyed, so any callback that arrives during
        // teardown is dropped.
        stopped = true;
        if (activator != null) {
            activator.onDestroy();
        }
    }

    private void onConfigDevSuccess(GwDevResp devResp) {
        L.logInLocal("BindDevice ggg", "onConfigDevSuccess " + devResp.getGwId());
        // Devices accumulate across successes, so an EZ run that pairs several devices keeps all
        // of them here.
        devices.add(devResp);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configSuccess(mode, devResp.getGwId()));
    }

    private void onBindDevSuccess(String gwId) {
        L.logInLocal("BindDevice ggg", "onBindDevSuccess " + gwId);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.bindSuccess(mode, gwId));
    }

    private void onFindDevSuccess(String gwId) {
        L.logInLocal("BindDevice ggg", "onFindDevSuccess " + gwId);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.findSuccess(mode, gwId));
    }



    @Override
    public void onError(String errorCode, String errorInfo) {
        if (!stopped) {
            onConfigDevError(errorCode, errorInfo);
        }
    }

    @Override
    public void onActiveSuccess(GwDevResp devResp) {
        if (!stopped) {
            onConfigDevSuccess(devResp);
        }
    }

    @Override
    public void onStep(String step, Object data) {
        if (!stopped) {
            // device_find carries the id as a String, while device_bind_success carries a
            // GwDevResp. Other step names are ignored.
            switch (step) {
                case "device_find":
                    onFindDevSuccess((String) data);
                    break;
                case "device_bind_success":
                    onBindDevSuccess(((GwDevResp) data).getGwId());
                    break;
            }
        }
    }

    public List<ConfigErrorRespBean> getErrors() {
        return errors;
    }

    public List<GwDevResp> getDevices() {
        return devices;
    }


    /**
     * The setters return the builder for chaining. The private constructor copies each field at
     * build time, so one builder can produce an AP task and then an EZ task.
     */
    public static class Builder {
        private String ssid;
        private String password;
        private ActivatorModelEnum mode;
        private Context context;
        private String token;

        public Builder setSsid2(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword2(String password) {
            this.password = password;
            return this;
        }

        public DeviceBindTask buildAp() {
            this.mode = ActivatorModelEnum.TY_AP;
            return new DeviceBindTask(this);
        }

        public DeviceBindTask buildEz() {
            this.mode = ActivatorModelEnum.TY_EZ;
            return new DeviceBindTask(this);
        }

        public Builder setContext2(Context context) {
            this.context = context;
            return this;
        }

        public Builder setToken2(String token) {
            this.token = token;
            return this;
        }
    }

}
