/*
 * Holds one device of a gateway as filled from the cloud's data, with plain accessors for each
 * field. Primitive fields default to false or 0 when a value is absent, while the Boolean fields
 * rnFind and supportGroup can stay null; only isSupportGroup turns that null into an answer. The
 * schema arrives as JSON text and is kept unparsed.
 */
package com.tuya.smart.android.device.bean;

import java.util.Map;

/**
 * One device under a gateway as the cloud describes it: identity, online flag, firmware version,
 * panel (ui, uiType, uiPhase, i18nTime, rnFind, configs) and the schema JSON text.
 */
public class DevBean {
    private String devId;
    private String name;
    /**
     * Primitive, so an absent value reads as offline.
     */
    private boolean isOnline;
    private int ability;
    private String verSw;
    private String ui;
    private String uiType;
    private String uiPhase;
    private String appRnVersion;
    /**
     * May be null, and getRnFind returns it unchanged, so callers unboxing it must check for null
     * first.
     */
    private Boolean rnFind;
    /**
     * isSupportGroup reads null as false, so only an explicit true means the device supports
     * groups.
     */
    private Boolean supportGroup;
    /**
     * Stays 0 when absent.
     */
    private long i18nTime;
    private String icon;
    /**
     * Both map fields are returned by reference, so changes made through a getter change this
     * bean.
     */
    private Map<String, Object> panelConfig;
    private Map<String, Object> uiConfig;
    private String productId;
    /**
     * Raw JSON text of the data points; nothing here checks or parses it.
     */
    private String schema;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public Boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(Boolean rnFind) {
        this.rnFind = rnFind;
    }

    public boolean isSupportGroup() {
        // The null check comes first because unboxing a null Boolean would throw.
        return supportGroup != null && supportGroup;
    }

    public void setSupportGroup(Boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
