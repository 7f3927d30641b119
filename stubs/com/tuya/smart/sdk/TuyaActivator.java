// Stand-in for the cloud SDK's pairing entry (the real SDK is not served). As the SDK does, it hands
// the radio work to the app's own LAN pairing builders: EZ mode to EZConfigBuilder (the broadcast,
// then the devices that joined under the token), AP mode to APConfigBuilder.buildUDP (the device on
// whose hotspot the phone is, then binding it). It reports each device found and bound, and ends in
// the builders' error or, when no device joined in time, in a time-out.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.response.ConfigDevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IApConnectListener;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

import java.util.HashSet;
import java.util.Set;

public class TuyaActivator {
    private static TuyaActivator instance;

    public static synchronized TuyaActivator getInstance() {
        if (instance == null) {
            instance = new TuyaActivator();
        }
        return instance;
    }

    /** Pairs one device (AP mode: the phone talks to one device's hotspot). */
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new Activator(builder, false);
    }

    /** Pairs every device in pairing mode that hears the broadcast (EZ mode). */
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return new Activator(builder, true);
    }

    private static class Activator implements ITuyaActivator, IConnectListener, IApConnectListener {
        private static final long POLL_MS = 1000;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ActivatorBuilder builder;
        private final boolean multi;
        private final Set<String> reported = new HashSet<>();
        private IConfig config;

        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                boolean none = reported.isEmpty();
                onDestroy();
                if (none) {
                    builder.getListener().onError("TIMEOUT", "No device joined the network in time");
                }
            }
        };

        /** EZ: the other devices that joined under the token, once the first is active. */
        private final Runnable poll = new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                params.put("token", builder.getToken());
                try {
                    ConfigDevResp result = JSON.parseObject(JSON.toJSONString(
                            TuyaCloud.getInstance().call("tuya.m.device.config.result", params, true)), ConfigDevResp.class);
                    for (GwDevResp resp : result.getSuccessDevices()) {
                        resp.setGwId(resp.getId());
                        if (!reported.contains(resp.getGwId())) {
                            onDeviceFind(resp.getGwId());
                            onActiveSuccess(resp);
                        }
                    }
                } catch (TuyaCloud.CloudException e) {
                    onActiveError(e.getCode(), e.getMessage());
                    return;
                }
                handler.postDelayed(this, POLL_MS);
            }
        };

        Activator(ActivatorBuilder builder, boolean multi) {
            this.builder = builder;
            this.multi = multi;
        }

        @Override
        public void start() {
            onDestroy();
            reported.clear();
            if (multi) {
                config = new EZConfigBuilder(builder.getContext()).setSsid(builder.getSsid()).setPasswd(builder.getPassword())
                        .setToken(builder.getToken()).setTimeOut(builder.getTimeOut()).setConnectListener(this).build();
            } else {
                config = new APConfigBuilder().setContext(builder.getContext()).setTargetSSID(builder.getSsid())
                        .setTargetSSIDPasswd(builder.getPassword()).setToken(builder.getToken())
                        .setTimeOut(builder.getTimeOut()).setApConnectListener(this).buildUDP();
            }
            handler.postDelayed(timeout, builder.getTimeOut() * 1000);
            config.start();
        }

        @Override
        public void onConfigStart() {
        }

        @Override
        public void onConfigEnd() {
        }

        @Override
        public void onDeviceFind(String gwId) {
            if (config != null && !reported.contains(gwId)) {
                builder.getListener().onStep("device_find", gwId);
            }
        }

        @Override
        public void onActiveSuccess(GwDevResp resp) {
            if (config == null || !reported.add(resp.getGwId())) {
                return;
            }
            TuyaSmartDevice.getInstance().addGw(resp.getGwId());
            builder.getListener().onStep("device_bind_success", resp);
            builder.getListener().onActiveSuccess(resp);
            if (!multi) {
                onDestroy();
            } else if (reported.size() == 1) {
                handler.post(poll);
            }
        }

        /** AP: the device joined the Wi-Fi and is bound. */
        @Override
        public void onDeviceConnect(String gwId) {
            onDeviceFind(gwId);
            JSONObject query = new JSONObject();
            query.put("gwId", gwId);
            try {
                onActiveSuccess(JSON.parseObject(JSON.toJSONString(TuyaCloud.getInstance().call("tuya.m.gw.get", query, true)), GwDevResp.class));
            } catch (TuyaCloud.CloudException e) {
                onActiveError(e.getCode(), e.getMessage());
            }
        }

        @Override
        public void onActiveError(String errorCode, String errorMsg) {
            if (config != null) {
                onDestroy();
                builder.getListener().onError(errorCode, errorMsg);
            }
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(timeout);
            handler.removeCallbacks(poll);
            if (config != null) {
                IConfig ended = config;
                config = null;
                ended.onDestroy();
            }
        }
    }
}
