/*
 * Carries a device-list response as two lists, gateways and groups; both stay null until their
 * setters run, and the setters keep the given list object.
 */
package com.tuya.smart.android.device.bean;

import com.tuya.smart.android.device.api.response.GwDevResp;

import java.util.ArrayList;

/**
 * 设备列表的返回
 */
public class DeviceListRespBean {
    private ArrayList<GwDevResp> gateways;
    private ArrayList<GroupRespBean> groups;

    public ArrayList<GwDevResp> getGateways() {
        return gateways;
    }

    public void setGateways(ArrayList<GwDevResp> gateways) {
        this.gateways = gateways;
    }

    public ArrayList<GroupRespBean> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<GroupRespBean> groups) {
        this.groups = groups;
    }
}
