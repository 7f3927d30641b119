// Stand-in for the cloud SDK's pairing entry (the real SDK is not served). The device stand-ins
// waiting to be paired are in the cloud stand-in's state; an activator hands them the Wi-Fi and
// the token once a second until one (AP) or every one (EZ) has joined and been bound, or until
// the time runs out.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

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

    private static class Activator implements ITuyaActivator, Runnable {
        private static final long POLL_MS = 1000;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ActivatorBuilder builder;
        private final boolean multi;
        private long deadline;
        private int found;

        Activator(ActivatorBuilder builder, boolean multi) {
            this.builder = builder;
            this.multi = multi;
        }

        @Override
        public void start() {
            handler.removeCallbacks(this);
            found = 0;
            deadline = SystemClock.uptimeMillis() + builder.getTimeOut() * 1000;
            handler.post(this);
        }

        @Override
        public void run() {
            ITuyaSmartActivatorListener listener = builder.getListener();
            JSONObject params = new JSONObject();
            params.put("token", builder.getToken());
            params.put("ssid", builder.getSsid());
            params.put("password", builder.getPassword());
            params.put("multi", multi);
            try {
                JSONArray joined = (JSONArray) TuyaCloud.getInstance().call("tuya.m.device.pairing.join", params, true);
                for (Object gwId : joined) {
                    found++;
                    listener.onStep("device_find", gwId);
                    TuyaSmartDevice.getInstance().addGw((String) gwId);
                    JSONObject query = new JSONObject();
                    query.put("gwId", gwId);
                    GwDevResp resp = JSON.parseObject(JSON.toJSONString(TuyaCloud.getInstance().call("tuya.m.gw.get", query, true)), GwDevResp.class);
                    listener.onStep("device_bind_success", resp);
                    listener.onActiveSuccess(resp);
                }
            } catch (TuyaCloud.CloudException e) {
                listener.onError(e.getCode(), e.getMessage());
                return;
            }
            if (found > 0 && !multi) {
                return;
            }
            if (SystemClock.uptimeMillis() < deadline) {
                handler.postDelayed(this, POLL_MS);
            } else if (found == 0) {
                listener.onError("TIMEOUT", "No device joined the network in time");
            }
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(this);
        }
    }
}
