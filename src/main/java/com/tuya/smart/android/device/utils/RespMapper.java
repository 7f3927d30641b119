package com.tuya.smart.android.device.utils;

import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;

/**
 * Maps the cloud's gateway and device responses to the cached beans and back, and joins a
 * gateway with its main device into the DeviceBean the device list shows.
 */
public class RespMapper {

    public static GwBean gw(GwDevResp resp) {
        GwBean gwBean = new GwBean();
        gwBean.setGwId(resp.getGwId());
        gwBean.setName(resp.getName());
        gwBean.setIconUrl(resp.getIconUrl());
        gwBean.setIsOnline(resp.getIsOnline());
        // A response without the flag is the user's own gateway.
        gwBean.setIsShare(resp.getIsShare() != null && resp.getIsShare());
        gwBean.setAbility(resp.getAbility());
        gwBean.setAttribute(resp.getAttribute());
        gwBean.setVerSw(resp.getVerSw());
        gwBean.setBv(resp.getBv());
        gwBean.setPv(resp.getPv());
        gwBean.setLocalKey(resp.getLocalKey());
        gwBean.setLat(resp.getLat());
        gwBean.setLon(resp.getLon());
        gwBean.setGwType(resp.getGwType());
        gwBean.setRuntimeEnv(resp.getRuntimeEnv());
        gwBean.setUuid(resp.getUuid());
        gwBean.setTime(resp.getTime());
        return gwBean;
    }

    /**
     * Builds the device bean, copies the dps, parses the schema and decodes raw dps, in the order
     * DevWrapperBean needs.
     */
    public static DevWrapperBean devWrap(DevResp resp) {
        DevBean devBean = new DevBean();
        devBean.setDevId(resp.getDevId());
        devBean.setName(resp.getName());
        devBean.setIsOnline(resp.getIsOnline());
        devBean.setAbility(resp.getAbility());
        devBean.setVerSw(resp.getVerSw());
        devBean.setUi(resp.getUi());
        devBean.setUiType(resp.getUiType());
        devBean.setUiPhase(resp.getUiPhase());
        devBean.setAppRnVersion(resp.getAppRnVersion());
        devBean.setRnFind(resp.getRnFind());
        devBean.setSupportGroup(resp.getSupportGroup());
        devBean.setI18nTime(resp.getI18nTime());
        devBean.setIcon(resp.getIcon());
        devBean.setPanelConfig(resp.getPanelConfig());
        devBean.setUiConfig(resp.getUiConfig());
        devBean.setProductId(resp.getProductId());
        devBean.setSchema(resp.getSchema());
        DevWrapperBean wrapper = new DevWrapperBean();
        wrapper.setDevBean(devBean);
        if (resp.getDps() != null) {
            wrapper.setDps(new HashMap<>(resp.getDps()));
        }
        wrapper.buildSchema();
        wrapper.decodeRaw();
        return wrapper;
    }

    public static DevResp devRespWrap(DevWrapperBean wrapper) {
        DevBean devBean = wrapper.getDevBean();
        DevResp resp = new DevResp();
        resp.setDevId(devBean.getDevId());
        resp.setName(devBean.getName());
        resp.setIsOnline(devBean.getIsOnline());
        resp.setAbility(devBean.getAbility());
        resp.setVerSw(devBean.getVerSw());
        resp.setUi(devBean.getUi());
        resp.setUiType(devBean.getUiType());
        resp.setUiPhase(devBean.getUiPhase());
        resp.setAppRnVersion(devBean.getAppRnVersion());
        resp.setRnFind(devBean.getRnFind());
        resp.setSupportGroup(devBean.isSupportGroup());
        resp.setI18nTime(devBean.getI18nTime());
        resp.setIcon(devBean.getIcon());
        resp.setPanelConfig(devBean.getPanelConfig());
        resp.setUiConfig(devBean.getUiConfig());
        resp.setProductId(devBean.getProductId());
        resp.setSchema(devBean.getSchema());
        resp.setDps(wrapper.getDps());
        return resp;
    }

    /**
     * The list entry of a gateway: its own identity, flags and time, with the panel, schema and dps
     * of its own device (a Wi-Fi device is its own gateway), else of its first device. Online
     * means the gateway is reachable (in the cloud or on the LAN) and, when it is not its own
     * device, that device is online.
     */
    public static DeviceBean deviceBeanWrap(GwWrapperBean gw) {
        GwBean gwBean = gw.getGwBean();
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId(gw.getGwId());
        deviceBean.setName(gwBean.getName());
        deviceBean.setIconUrl(gwBean.getIconUrl());
        deviceBean.setIsShare(Boolean.TRUE.equals(gwBean.getIsShare()));
        deviceBean.setIsLocalOnline(gw.isIntranetControl());
        deviceBean.setRuntimeEnv(gwBean.getRuntimeEnv());
        deviceBean.setTime(gwBean.getTime());
        deviceBean.setAbility(gwBean.getAbility());
        deviceBean.setAttribute(gwBean.getAttribute());
        DevWrapperBean first = gw.getDevMap().get(gw.getGwId());
        boolean own = first != null;
        if (first == null && !gw.getDevMap().isEmpty()) {
            first = gw.getDevMap().values().iterator().next();
        }
        if (first != null) {
            DevBean devBean = first.getDevBean();
            deviceBean.setIsOnline(gw.isOnline() && (own || devBean.getIsOnline()));
            deviceBean.setProductId(devBean.getProductId());
            deviceBean.setUi(devBean.getUi());
            deviceBean.setUiType(devBean.getUiType());
            deviceBean.setUiPhase(devBean.getUiPhase());
            deviceBean.setPanelConfig(devBean.getPanelConfig());
            deviceBean.setSupportGroup(devBean.isSupportGroup());
            deviceBean.setSchemaMap(first.getSchemaMap());
            deviceBean.setDps(first.getDps());
        } else {
            deviceBean.setIsOnline(gw.isOnline());
        }
        return deviceBean;
    }
}
