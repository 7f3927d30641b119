/*
 * Runs an access-point style activation: start marks the session as running, primes the UDP
 * searcher with the activation token and begins searching. When the searcher reports an active
 * gateway while running, its id is remembered and a bind request is sent through GwBinder, whose
 * results come back as handler messages on the looper of the thread that constructed this object.
 * Message 7 reports the first bound id or error 1003. Message 6 reports error 1002 and schedules
 * message 3 two seconds later, which rebinds the remembered id if the session is still running.
 * cancel only clears the running flag, while onDestroy also releases the handler, binder and
 * searcher.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.link.APConfigBuilder;
import com.tuya.smart.android.device.link.IApConnectListener;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.link.BaseECSearch;

import java.util.ArrayList;

/**
 * IConfig实现之一
 * AP配网模式：搜索待激活的网关，并将其绑定到当前账号。
 */
public class ApConfig implements Handler.Callback, IConfig {

    private final static String TAG = "ApConfigUDPggg";
    /**
     * Id of the last gateway reported by the searcher; the retry in message 3 binds this id again,
     * so it is only meaningful after onActiveGW has run.
     */
    private String boundGwId;
    /**
     * 是否正在配网
     */
    private volatile boolean configRunning = false;

    private ActiveTokenBean activeToken;
    private ApUdpSearcher udpSearcher;
    private GwBinder gwBinder;
    private APConfigBuilder configBuilder;

    private SafeHandler handler;

    private IApConnectListener connectListener;

    public ApConfig(APConfigBuilder builder) {

        activeToken = new ActiveTokenBean(builder.getToken());

        configBuilder = builder;
        connectListener = configBuilder.getApConnectListener();

        // Looper.myLooper() ties callbacks to the constructing thread; GwBinder posts its bind
        // results here and they reach handleMessage below.
        handler = new SafeHandler(Looper.myLooper(), this);
        gwBinder = new GwBinder(TuyaSmartNetWork.getAppContext(), handler);

        udpSearcher = new ApUdpSearcher(configBuilder);
        udpSearcher.setActiveGWListener(new BaseECSearch.ActiveGWListener() {
            @Override
            public void onActiveGW(String devId) {
                // Gateways reported after cancel or onDestroy are ignored, so no bind request
                // starts outside a running session.
                if (configRunning) {
                    boundGwId = devId;
                    ArrayList<String> devIds = new ArrayList<>();
                    devIds.add(devId);
                    gwBinder.bindGWByGwIds(devIds, activeToken.getToken());
                }

            }

        });
    }


    @Override
    public void start() {
        //重置配网标志
        configRunning = true;
        udpSearcher.init(activeToken);
        udpSearcher.search();
    }

    @Override
    public void cancel() {
        // Only clears the flag: later gateway reports and pending retries are skipped, but the
        // searcher itself is not stopped here.
        configRunning = false;
    }



    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            // 网关绑定成功
            case 7:
                L.d(TAG, "网关绑定成功...");

                Result<ArrayList<String>> result = (Result<ArrayList<String>>) msg.obj;
                ArrayList<String> succList = result.getObj();
                // A success message with an empty id list is treated as a failed activation and
                // reported as error 1003.
                if (succList.size() > 0) {
                    if (connectListener != null)
                        connectListener.onDeviceConnect(succList.get(0));
                } else {
                    if (connectListener != null) {
                        connectListener.onActiveError("1003", "");
                    }
                }
                break;

            // 网关绑定失败，稍后重试
            case 6:
                if (connectListener != null) {
                    connectListener.onActiveError("1002", "");
                }
                // A bind failure schedules message 3 after 2000 ms, which sends the same id and
                // token again if configRunning is still true.
                handler.sendEmptyMessageDelayed(3, 2000);
                L.logToServer("ApConfigUDPggg", "WHAT_BIND_GW_BY_GWIDS_FAILURE");
                break;

            // 重新绑定网关
            case 3:
                if (configRunning) {
                    ArrayList<String> devIds = new ArrayList<>();
                    devIds.add(boundGwId);
                    gwBinder.bindGWByGwIds(devIds, activeToken.getToken());
                }
                break;
        }

        // Every message, including unknown what values, is reported as handled.
        return true;
    }

    @Override
    public void onDestroy() {
        // The flag is cleared first so a gateway report arriving during teardown does not start a
        // new bind.
        configRunning = false;
        if (handler != null) {
            handler.destroy();
        }
        gwBinder.onDestroy();
        udpSearcher.onDestroy();
    }
}
