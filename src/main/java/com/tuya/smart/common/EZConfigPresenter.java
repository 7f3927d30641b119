/*
 * Runs two gateway discovery schemes side by side, the newer EZConfigSender and the older
 * LegacyGwSearcher, and stops both as soon as either reports a gateway. A gateway from the new
 * scheme is bound to the account through GwBinder with the sender's token. The bind result returns
 * as handler message 7 or 6, and on success DeviceFinder is notified with newVersion set to true.
 * A gateway from the old scheme is first removed through DevModel and then, whether the removal
 * succeeds or fails, activated through the hardware manager, and DeviceFinder is then notified
 * with newVersion set to false. The constructor only registers listeners, so start must be called
 * to begin searching, cancel pauses both searches and ends the session, and onDestroy cancels and
 * releases everything.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.FindDeviceBean;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.hardware.SyteNoHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.link.BaseECSearch;

import java.util.ArrayList;

/**
 * EZ配网：同时搜索新旧两种配网方案，找到网关后进行激活与绑定。
 */
public class EZConfigPresenter extends BasePresenter implements IConfig {

    private DevModel devModel;
    /**
     * 新配网方案发送端
     */
    private final EZConfigSender ezSender;

    /**
     * 旧的配网方案发送端
     */
    private final LegacyGwSearcher legacySearcher;

    private final GwBinder gwBinder;
    private final IConnectListener connectListener;

    /**
     * Cleared by start and set by cancel; both listeners check it and call cancel themselves, so
     * after one gateway is handled, later reports are ignored until start runs again.
     */
    private boolean cancelled;

    private final Context context;

    private DeviceFinder deviceFinder;


    public EZConfigPresenter(EZConfigBuilder builder) {
        context = builder.getContext();

        // The inherited handler receives GwBinder's results, which handleMessage below processes.
        gwBinder = new GwBinder(TuyaSmartNetWork.getAppContext(), mHandler);
        connectListener = builder.getConnectListener();


        ezSender = new EZConfigSender(context, connectListener);
        ezSender.setConfigBuilder(builder);

        legacySearcher = new LegacyGwSearcher(context);
        deviceFinder = new DeviceFinder(context, connectListener);

        // Only installs the two listeners; neither search begins until start is called.
        startSearch();
    }

    private void startSearch() {

        ezSender.setActiveGWListener(new BaseECSearch.ActiveGWListener() {
            @Override
            public void onActiveGW(String gwId) {
                if (!cancelled) {
                    L.logToServer("EZConfig", "activeGW:new " + gwId);
                    // cancel runs before the gateway is reported and bound, so the other scheme
                    // stops and onConfigEnd fires first.
                    cancel();
                    ArrayList<String> devIds = new ArrayList<>();
                    devIds.add(gwId);
                    connectListener.onDeviceFind(gwId);
                    bindGateways(devIds);
                }
            }
        });


        legacySearcher.setActiveGWListener(new BaseECSearch.ActiveGWListener() {
            @Override
            public void onActiveGW(final String gwId) {
                if (!cancelled) {
                    L.logToServer("EZConfig", "activeGW:old " + gwId);
                    connectListener.onDeviceFind(gwId);
                    cancel();
                    // A DevModel left from an earlier old-scheme find is released before it is
                    // replaced.
                    if (devModel != null) {
                        devModel.onDestroy();
                    }
                    devModel = new DevModel(context, gwId, gwId);

                    // Activation follows both onSuccess and onError, so a failed removal never
                    // blocks activating the gateway.
                    devModel.removeDevice(new IControlCallback() {
                        @Override
                        public void onSuccess() {
                            activateGw(gwId);
                        }

                        @Override
                        public void onError(String code, String error) {
                            activateGw(gwId);
                        }
                    });
                }
            }
        });
    }


    private void activateGw(String gwId) {

        // On a false result only a log entry is written; the listener is not told of the failure.
        if (SyteNoHardwareManager.getInstance().active(gwId,
                TuyaSmartNetWork.getGwApiUrl(),
                TuyaSmartNetWork.getGwMqttUrl())) {
            FindDeviceBean findDeviceBean = new FindDeviceBean();
            findDeviceBean.setGwId(gwId);
            findDeviceBean.setNewVersion(false);
            deviceFinder.notifyFound(findDeviceBean);
        } else {

            L.logToServer("EZConfig", "activeGW:old failure by active");
            L.d("EZConfig", "旧的配网方案激活失败");
        }
    }


    /**
     * 绑定网关。
     */
    public void bindGateways(ArrayList<String> devIds) {
        // A null or empty list sends no request, so no bind message and no callback will follow.
        if (devIds == null || devIds.size() == 0) {
            return;
        }
        // The sender's token is used for binding, and the same token is passed to DeviceFinder
        // when the bind succeeds.
        gwBinder.bindGWByGwIds(devIds, ezSender.getToken());
    }


    @Override
    public boolean handleMessage(Message msg) {


        switch (msg.what) {

            // 网关绑定成功
            case 7:
                L.logToServer("EZConfig", "WHAT_BIND_GW_BY_GWIDS_SUCCESS");

                Result<ArrayList<String>> result = (Result<ArrayList<String>>) msg.obj;
                ArrayList<String> succList = result.getObj();
                // Only the first bound id is reported; an empty list is reported as error 1003.
                if (succList.size() > 0) {
                    FindDeviceBean findDeviceBean = new FindDeviceBean();
                    findDeviceBean.setGwId(succList.get(0));
                    findDeviceBean.setNewVersion(true);

                    deviceFinder.notifyFound(findDeviceBean, ezSender.getToken());
                } else {
                    L.logToServer("EZConfig", "WHAT_BIND_GW_BY_GWIDS_SUCCESS_FAILURE");
                    connectListener.onActiveError("1003", "");
                }
                break;

            // 网关绑定失败
            case 6:
                connectListener.onActiveError("1002", "");
                L.logToServer("EZConfig", "WHAT_BIND_GW_BY_GWIDS_FAILURE");
                break;
        }

        // After the bind cases are handled, every message is also passed to BasePresenter, whose
        // result is returned.
        return super.handleMessage(msg);
    }


    @Override
    public void start() {
        cancelled = false;
        // Stopping the finder first keeps a previous session's finder from reporting into the new
        // one.
        deviceFinder.stop();

        // 尝试搜索旧的配网方案
        legacySearcher.resume();
        // 搜索新的配网方案
        ezSender.startActive();

        if (connectListener != null) {
            connectListener.onConfigStart();
        }
    }

    @Override
    public void cancel() {
        L.d("EZConfig", "cancel");
        cancelled = true;
        deviceFinder.stop();

        legacySearcher.pause();
        // Both schemes are stopped together so neither can report a gateway after cancel.
        ezSender.stopSearch();
        if (connectListener != null) {
            connectListener.onConfigEnd();
        }
    }

    @Override
    public void onDestroy() {
        L.d("EZConfig", "onDestroy");
        // cancel runs first so the listeners stop reacting before anything is released; it calls
        // onConfigEnd even if the session was already cancelled.
        cancel();
        deviceFinder.onDestroy();
        gwBinder.onDestroy();
        ezSender.onDestroy();
        if (devModel != null) {
            devModel.onDestroy();
        }
        legacySearcher.onDestroy();

        super.onDestroy();
    }
}
