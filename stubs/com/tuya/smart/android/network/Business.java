// Stand-in for the cloud SDK's Business base: sends an ApiParams to the cloud and hands the parsed result to a listener on the
// main thread (the real SDK is not served; the cloud is the in-memory TuyaCloud stand-in).
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class Business {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    public void asyncRequest(ApiParams params, ResultListener listener) {
        request(params, Object.class, null, false, listener);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        request(params, clazz, null, false, listener);
    }

    /** Hands on the field {@code key} of the result object, parsed as {@code clazz}. */
    public <T> void asyncRequest(ApiParams params, Class<T> clazz, String key, ResultListener<T> listener) {
        request(params, clazz, key, false, listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, clazz, null, true, listener);
    }

    /** Sends the request on the calling thread and returns the result parsed as {@code clazz}, or null when it fails. */
    public <T> T syncRequest(ApiParams params, Class<T> clazz) {
        try {
            return clazz.cast(convert(TuyaCloud.getInstance().call(params), clazz));
        } catch (TuyaCloud.CloudException e) {
            return null;
        }
    }

    public void cancelAll() {
        cancelled = true;
    }

    public void onDestroy() {
        cancelAll();
    }

    @SuppressWarnings("unchecked")
    private void request(ApiParams params, Class<?> clazz, String key, boolean list, final ResultListener listener) {
        cancelled = false;
        final BusinessResponse response = new BusinessResponse();
        response.setT(System.currentTimeMillis() / 1000);
        Object value = null;
        try {
            // TuyaCloud.call runs synchronously on the calling thread, so asyncRequest returns
            // only after the in-memory cloud has answered, and only the listener call is posted to
            // the main looper. The SDK's Business does its HTTP request off the calling thread.
            Object raw = TuyaCloud.getInstance().call(params);
            response.setResult(raw instanceof String ? (String) raw : JSON.toJSONString(raw));
            if (key != null && raw != null) {
                raw = JSON.parseObject(response.getResult()).get(key);
            }
            value = list ? new ArrayList<>(JSONArray.parseArray(JSON.toJSONString(raw), clazz)) : convert(raw, clazz);
            response.setSuccess(true);
        } catch (TuyaCloud.CloudException e) {
            response.setSuccess(false);
            response.setErrorCode(e.getCode());
            response.setErrorMsg(e.getMessage());
            if (params.isSessionRequire() && TuyaCloud.SESSION_INVALID.equals(e.getCode())) {
                TuyaSdk.onSessionInvalid();
            }
        }
        final Object result = value;
        final String apiName = params.getApiName();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || listener == null) {
                    return;
                }
                if (response.getSuccess()) {
                    listener.onSuccess(response, result, apiName);
                } else {
                    listener.onFailure(response, null, apiName);
                }
            }
        });
    }

    public static Object convert(Object raw, Class<?> clazz) {
        if (raw == null || clazz == Object.class || clazz.isInstance(raw)) {
            return raw;
        }
        if (clazz == String.class) {
            return JSON.toJSONString(raw);
        }
        return JSON.parseObject(JSON.toJSONString(raw), clazz);
    }
}
