// Stand-in for the cloud SDK's pairing result (the real SDK is not served): the devices that joined and those that failed.
package com.tuya.smart.android.device.api.response;

import java.util.ArrayList;

public class ConfigDevResp {
    private ArrayList<GwDevResp> successDevices;
    private ArrayList<ConfigErrorRespBean> errorDevices;

    public ArrayList<GwDevResp> getSuccessDevices() {
        return successDevices;
    }

    public void setSuccessDevices(ArrayList<GwDevResp> successDevices) {
        this.successDevices = successDevices;
    }

    public ArrayList<ConfigErrorRespBean> getErrorDevices() {
        return errorDevices;
    }

    public void setErrorDevices(ArrayList<ConfigErrorRespBean> errorDevices) {
        this.errorDevices = errorDevices;
    }
}
