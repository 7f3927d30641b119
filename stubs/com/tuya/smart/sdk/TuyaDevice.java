// Stand-in for the cloud SDK's device handle (the real SDK is not served): controls one device of
// the signed-in user through the app's DevModel (controls over the LAN, MQTT or cloud; rename, removal,
// factory reset and properties through the cloud stand-in), and hands the device's reports to its listener.
package com.tuya.smart.sdk;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.HashMap;
import java.util.Map;

public class TuyaDevice implements ITuyaDevice {
    private final String devId;
    private DevModel model;
    private IDevListener listener;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    /** A Wi-Fi device is its own gateway; a sub-device answers through the gateway that holds it. */
    private String gwId() {
        for (DeviceBean device : TuyaSmartDevice.getInstance().getDevList()) {
            GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(device.getDevId());
            if (gw != null && gw.getDevMap().containsKey(devId)) {
                return device.getDevId();
            }
        }
        return devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        if (this.listener != null) {
            TuyaSmartDevice.getInstance().unregisterDevListener(devId, this.listener);
        }
        this.listener = listener;
        TuyaSmartDevice.getInstance().registerDevListener(devId, listener);
    }

    /** The device's model, made on first use, when the cache knows the gateway that holds it. */
    private synchronized DevModel model() {
        if (model == null) {
            model = new DevModel(TuyaSmartSdk.getContext(), gwId(), devId);
        }
        return model;
    }

    /** The model picks the route: the LAN when the gateway is there, else MQTT or the cloud by its PV. */
    @Override
    public void publishDps(String dps, IControlCallback callback) {
        model().send(dps, callback);
    }

    /** Over the LAN only (an error when the gateway isn't there), or over the internet only. */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, final IControlCallback callback) {
        if (mode == TYDevicePublishModeEnum.TYDevicePublishModeInternet) {
            model().sendByInternet(dps, callback);
            return;
        }
        final boolean[] answered = new boolean[1];
        boolean sent = model().intranetControl(dps, new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                answered[0] = true;
                callback(callback, code, error);
            }

            @Override
            public void onSuccess() {
            }
        });
        if (!answered[0]) {
            callback(callback, sent ? null : "GW_OFFLINE", sent ? null : "The device is not on the LAN");
        }
    }

    /** A null value asks the device for the current one, which it reports like any other. */
    @Override
    public void getDp(String dpId, IControlCallback callback) {
        model().getDp(dpId, callback);
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        model().getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map properties) {
                // the SDK hands the properties on as a HashMap
                callback.onSuccess(new HashMap<String, Object>(properties));
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void saveDeviceProperty(String code, String value, IControlCallback callback) {
        model().saveDeviceProperty(code, value, callback);
    }

    @Override
    public void renameDevice(final String name, IControlCallback callback) {
        final String gwId = gwId();
        model().renameGw(gwId, name, then(callback, new Runnable() {
            @Override
            public void run() {
                TuyaSmartDevice.getInstance().queryGw(gwId);
                DeviceEventSender.devInfoUpdate(gwId, devId);
            }
        }));
    }

    @Override
    public void removeDevice(IControlCallback callback) {
        model().removeDevice(then(callback, removed(gwId())));
    }

    @Override
    public void resetFactory(IControlCallback callback) {
        model().resetFactory(then(callback, removed(gwId())));
    }

    private static Runnable removed(final String gwId) {
        return new Runnable() {
            @Override
            public void run() {
                TuyaSmartDevice.getInstance().removeGw(gwId, null);
            }
        };
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        if (listener != null) {
            TuyaSmartDevice.getInstance().unregisterDevListener(devId, listener);
            listener = null;
        }
    }

    private static void callback(IControlCallback callback, String code, String error) {
        if (callback == null) {
            return;
        }
        if (code == null) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    /** The model's answer: the cache is updated on success (before the callback), then the callback told. */
    private static IControlCallback then(final IControlCallback callback, final Runnable onSuccess) {
        return new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                callback(callback, code, error);
            }

            @Override
            public void onSuccess() {
                onSuccess.run();
                callback(callback, null, null);
            }
        };
    }

    /** Updates the cache on success (before the callback), then reports to the callback. */
    static Business.ResultListener<Boolean> listener(final IControlCallback callback, final Runnable onSuccess) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback(callback, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (onSuccess != null) {
                    onSuccess.run();
                }
                callback(callback, null, null);
            }
        };
    }
}
