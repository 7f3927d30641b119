/*
 * Holds six support flags, a device-list header flag and three int values for the home screen's
 * look, each with a getter and setter. Every field starts at false or 0, so a config built from
 * JSON that lacks a key leaves that feature off or that value at 0.
 */
package com.syteno.stencil.bean.appconfig;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The app's feature flags and home look (see AppConfigFactory); saved as JSON by the debug config screen.
 */
public class AppConfigBean {
    private boolean supportScene;
    private boolean supportSceneShortCut;
    private boolean supportSpeech;
    private boolean supportEcho;
    private boolean supportGoogleHome;
    private boolean supportExperience;
    private int swipeRefreshColor;
    private int bgHomeImage;
    private int appBgColor;
    /**
     * This is the only field whose getter does not follow the is or get naming.
     */
    private boolean deviceListHead;

    public boolean isSupportScene() {
        return supportScene;
    }

    public void setSupportScene(boolean supportScene) {
        this.supportScene = supportScene;
    }

    public boolean isSupportSceneShortCut() {
        return supportSceneShortCut;
    }

    public void setSupportSceneShortCut(boolean supportSceneShortCut) {
        this.supportSceneShortCut = supportSceneShortCut;
    }

    public boolean isSupportSpeech() {
        return supportSpeech;
    }

    public void setSupportSpeech(boolean supportSpeech) {
        this.supportSpeech = supportSpeech;
    }

    public boolean isSupportEcho() {
        return supportEcho;
    }

    public void setSupportEcho(boolean supportEcho) {
        this.supportEcho = supportEcho;
    }

    public boolean isSupportGoogleHome() {
        return supportGoogleHome;
    }

    public void setSupportGoogleHome(boolean supportGoogleHome) {
        this.supportGoogleHome = supportGoogleHome;
    }

    public boolean isSupportExperience() {
        return supportExperience;
    }

    public void setSupportExperience(boolean supportExperience) {
        this.supportExperience = supportExperience;
    }

    public int getSwipeRefreshColor() {
        return swipeRefreshColor;
    }

    public void setSwipeRefreshColor(int swipeRefreshColor) {
        this.swipeRefreshColor = swipeRefreshColor;
    }

    public int getBgHomeImage() {
        return bgHomeImage;
    }

    public void setBgHomeImage(int bgHomeImage) {
        this.bgHomeImage = bgHomeImage;
    }

    public int getAppBgColor() {
        return appBgColor;
    }

    public void setAppBgColor(int appBgColor) {
        this.appBgColor = appBgColor;
    }

    /**
     * Whether the home list shows the header above the devices.
     */
    @JSONField(name = "deviceListHead")
    public boolean showDeviceListHead() {
        // The @JSONField name ties this getter, which does not follow the get or is pattern, to
        // the key deviceListHead, the same key that setDeviceListHead fills when the JSON is read
        // back.
        return deviceListHead;
    }

    public void setDeviceListHead(boolean deviceListHead) {
        this.deviceListHead = deviceListHead;
    }
}
