/*
 * Mutable holder for one link attempt: the virtual device id, login key, uuid, the chosen scanned
 * device and the listener to notify. getConfigBean returns the bean stored by setDevBean. toString
 * leaves out the listener and the waitForScan flag.
 */
package com.tuya.ble.bean;

import com.tuya.ble.BLELinkPresenter;

public class BLELinkBean {
    String virtualDevId;
    String loginKey;
    String uuid;
    BLEConfigDevBean devBean;
    BLELinkPresenter.OnBLEConfigListener listener;
    /**
     * Defaults to true, so a new bean waits for a scan until setWaitForScan changes it.
     */
    boolean waitForScan = true;

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BLEConfigDevBean getConfigBean() {
        return devBean;
    }

    public void setDevBean(BLEConfigDevBean devBean) {
        this.devBean = devBean;
    }

    public String getVirtualDevId() {
        return virtualDevId;
    }

    public void setVirtualDevId(String virtualDevId) {
        this.virtualDevId = virtualDevId;
    }

    public boolean isWaitForScan() {
        return waitForScan;
    }

    public void setWaitForScan(boolean waitForScan) {
        this.waitForScan = waitForScan;
    }

    public BLELinkPresenter.OnBLEConfigListener getListener() {
        return listener;
    }

    public void setListener(BLELinkPresenter.OnBLEConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "BLELinkBean{" +
                "virtualDevId='" + virtualDevId + '\'' +
                ", loginKey='" + loginKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", devBean=" + devBean +
                '}';
    }
}
