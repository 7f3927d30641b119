/*
 * Runs an EZ-mode Wi-Fi pairing session. It obtains an activation token, broadcasts the SSID,
 * password and token through TuyaConfig's EZ instance, then polls the cloud every two seconds for
 * gateways that registered with that token. GwBinder posts its network results to the shared
 * mHandler, and handleMessage routes them by numeric code: a token starts broadcasting and
 * polling, a found gateway goes to searchListener, and failures and a 30-second token timeout go
 * to connectListener. setConfigBuilder must be called before startActive.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.config.TuyaConfig;
import com.tuya.smart.security.device.link.BaseECSearch;

import java.util.ArrayList;

public class EZConfigSender extends BaseECSearch {
    private static final String TAG = "EZSearchNew";
    /**
     * Set by stopSearch and cleared by startActive; while set, handleMessage ignores every message
     * and goNextLoop queues no poll.
     */
    private boolean stopped;
    private String passwd;
    private String ssid;
    private String token;
    private EZConfigBuilder configBuilder;
    private IConnectListener connectListener;
    private final IECBindModel bindModel;

    public EZConfigSender(Context context, IConnectListener activeListener) {
        super(context);
        connectListener = activeListener;
        // GwBinder is given this object's mHandler, so its results come back here through
        // handleMessage.
        bindModel = new GwBinder(TuyaSmartNetWork.getAppContext(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (stopped) {
            // Returns without passing the message to the base handler.
            return false;
        }
        switch (msg.what) {
            case 9: // gateway list by token received
                L.d(TAG, "WHAT_GET_GW_LIST_BY_TOKEN_SUCCESS");
                Result<ArrayList<GwDevResp>> rt = (Result<ArrayList<GwDevResp>>) msg.obj;
                ArrayList<GwDevResp> gwDevRespArrayList = rt.getObj();
                // Only the first gateway is activated, and no next poll is queued after it; an
                // empty list queues another poll.
                if (gwDevRespArrayList.size() > 0) {
                    if (searchListener != null) {
                        L.logToServer(TAG, " 根据token 获取到设备开始激活: ");
                        searchListener.onActiveGW(gwDevRespArrayList.get(0).getGwId());
                    }
                } else {
                    goNextLoop();
                }
                break;

            case 4: // active token received
                L.logToServer(TAG, " get Token success");
                // Removes the pending timeout so it cannot report an error once the token request
                // has answered.
                cancelTokenTimeout();
                onTokenReceived((ActiveTokenBean) ((Result) msg.obj).getObj());
                break;
            case 5: // active token request failed
                L.logToServer(TAG, " get Token failure");
                cancelTokenTimeout();
                if (connectListener != null) {
                    connectListener.onActiveError("1004", "");
                }
                break;
            case 8: // gateway list by token request failed
                // An EXPIRE error code ends polling because no next poll is queued; any other
                // failure retries after the usual delay.
                if (!TextUtils.equals(((Result) msg.obj).getErrorCode(), "EXPIRE")) {
                    goNextLoop();
                }
                break;
            case 16: // active token request timed out
                // The timeout also stops broadcasting and polling before reporting error 1001.
                stopSearch();
                L.logToServer(TAG, " 获取 token 超时");
                if (connectListener != null) {
                    connectListener.onActiveError("1001", "网络错误");
                }
                break;
            case 18: // devices reported with config errors
                if (connectListener != null) {
                    connectListener.onActiveError("1007", JSONObject.toJSONString(((Result) msg.obj).getObj()));
                }
                break;
            case 23: // poll the gateway list by token
                L.d(TAG, "getGWListByToken");

                bindModel.getGWListByToken(token);
                break;
            default:
                break;
        }
        // Handled codes still reach the base handler.
        return super.handleMessage(msg);
    }

    private void cancelTokenTimeout() {
        mHandler.removeMessages(16);
    }

    /**
     * 开始激活；
     * 开始配网；
     * 开启定时器；
     */
    public void startActive() {
        stopped = false;
        // This local token shadows the field. A token supplied by the builder skips the cloud
        // request and the timer; otherwise the request races the 30-second timeout (message 16).
        String token = configBuilder.getToken();
        if (!TextUtils.isEmpty(token)) {
            onTokenReceived(new ActiveTokenBean(token));
        } else {
            bindModel.getGwActiveToken();
            mHandler.sendEmptyMessageDelayed(16, 30 * 1000);
        }
    }

    public void stopSearch() {
        L.logToServer(TAG, " stopSearch");
        /**停止发送 配网信息*/
        stopped = true;


        stopConfig2();
        mHandler.removeMessages(23);
        mHandler.removeMessages(16);
    }

    private void stopConfig2() {
        L.d(TAG, "stopSendEC");
        TuyaConfig.getEZInstance().stopConfig();
    }

    private void onTokenReceived(ActiveTokenBean activeTokenBean) {
        token = activeTokenBean.getToken();
        // The broadcast string is the region name, token and secret concatenated, while the field
        // keeps the bare token for polling by token.
        startConfig2(TuyaSmartNetWork.getRegion().name() + activeTokenBean.getToken() + activeTokenBean.getSecret());
        restartLoop();

    }

    private void restartLoop() {
        goNextLoop();
    }

    private void startConfig2(String token) {
        // Stops any earlier broadcast before starting a new one.
        stopConfig2();
        TuyaConfig.getEZInstance().startConfig(ssid, passwd, token);
    }

    private void goNextLoop() {
        L.d(TAG, "goNextLoop");
        // Checked here so no poll is queued after stopSearch; stopSearch also removes polls that
        // were already queued.
        if (!stopped)
            mHandler.sendEmptyMessageDelayed(23, 2000);

    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        L.logToServer(TAG, " onDestroy");
        stopConfig2();
        // The binder is destroyed before stopSearch clears the queued messages.
        bindModel.onDestroy();
        stopSearch();
        super.onDestroy();
    }

    public void setConfigBuilder(EZConfigBuilder configBuilder) {
        this.configBuilder = configBuilder;
        // Password and SSID are copied now, but the token is read from the builder later in
        // startActive.
        passwd = configBuilder.getPasswd();
        ssid = configBuilder.getSsid();
    }

    public String getToken() {
        return token;
    }

}
