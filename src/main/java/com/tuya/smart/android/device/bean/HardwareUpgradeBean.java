package com.tuya.smart.android.device.bean;

/**
 * Firmware upgrade information of a gateway and its device; the older endpoint fills only dev.
 */
public class HardwareUpgradeBean {
    private UpgradeInfoBean dev;

    public UpgradeInfoBean getDev() {
        return dev;
    }

    public void setDev(UpgradeInfoBean dev) {
        this.dev = dev;
    }
}
