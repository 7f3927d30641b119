/*
 * Wraps a BLEUpgradeBean and falls back to defaults when it is absent: no upgrade needed and an
 * upgrade type of -1. An upgrade is needed only when the wrapped status equals 1.
 */
package com.tuya.ble.bean;

public class BLEUpgradeInfoBean {
    BLEUpgradeBean gw;

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    public boolean isNeedUpgrade() {
        boolean isNeed = false;
        if (getGw() != null) {
            isNeed = (getGw().getUpgradeStatus() == 1);
        }
        return isNeed;
    }

    public int getUpgradeType() {
        return (getGw() != null ? getGw().getUpgradeType() : -1);
    }
}
