/*
 * Asks the cloud for the gateway behind a found device and reports the answer to the pairing
 * listener. Success gives one onActiveSuccess for each gateway returned; failure gives one
 * onActiveError with the cloud's code and message.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.FindDeviceBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * Looks a bound gateway up in the cloud and hands it to the pairing listener as active; stop drops
 * the answers still to come.
 */
public class DeviceFinder {
    private final IConnectListener connectListener;
    /**
     * One GwBusiness per finder; stop and onDestroy act on its requests.
     */
    private GwBusiness business = new GwBusiness();

    public DeviceFinder(Context context, IConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void notifyFound(FindDeviceBean findDeviceBean) {
        // Looks the gateway up with a null token.
        notifyFound(findDeviceBean, null);
    }

    public void notifyFound(FindDeviceBean findDeviceBean, String token) {
        // The lookup takes a list, which here holds just this gateway id.
        ArrayList<String> gwIds = new ArrayList<>();
        gwIds.add(findDeviceBean.getGwId());
        business.viewGWInformation(gwIds, token, new Business.ResultListener<ArrayList<GwDevResp>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                // Only the response's code and message are passed on; bizResult is not read.
                connectListener.onActiveError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GwDevResp> bizResult, String apiName) {
                // An empty answer reports nothing to the listener.
                for (GwDevResp resp : bizResult) {
                    connectListener.onActiveSuccess(resp);
                }
            }
        });
    }

    public void stop() {
        business.cancelAll();
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
