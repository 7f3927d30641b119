// Stand-in for the cloud SDK's group handle (the real SDK is not served): controls one group of
// the signed-in user through the cloud stand-in and hands its devices' reports to its listener.
package com.tuya.smart.sdk;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;

public class TuyaGroup implements ITuyaGroup {
    private final long groupId;
    private final Business business = new Business();
    private IGroupListener listener;

    private TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    private ApiParams params(String apiName) {
        ApiParams params = new ApiParams(apiName, "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        return params;
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        if (this.listener != null) {
            TuyaSmartDevice.getInstance().unregisterGroupListener(this.listener);
        }
        this.listener = listener;
        TuyaSmartDevice.getInstance().registerGroupListener(groupId, listener);
    }

    @Override
    public void publishDps(String dps, IControlCallback callback) {
        ApiParams params = params("tuya.m.group.dp.publish");
        params.putPostData("dps", dps);
        business.asyncRequest(params, Boolean.class, TuyaDevice.listener(callback, null));
    }

    @Override
    public void updateGroupName(String name, IControlCallback callback) {
        ApiParams params = params("tuya.m.group.rename");
        params.putPostData("name", name);
        business.asyncRequest(params, Boolean.class, TuyaDevice.listener(callback, reload()));
    }

    @Override
    public void dismissGroup(IControlCallback callback) {
        business.asyncRequest(params("tuya.m.group.dismiss"), Boolean.class, TuyaDevice.listener(callback, reload()));
    }

    private static Runnable reload() {
        return new Runnable() {
            @Override
            public void run() {
                TuyaSmartDevice.getInstance().queryGwList();
            }
        };
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
        if (listener != null) {
            TuyaSmartDevice.getInstance().unregisterGroupListener(listener);
            listener = null;
        }
    }
}
