package com.tuya.smart.android.device.bean;

/**
 * Firmware upgrade information of one device from the older upgrade endpoint; the code only
 * hands it on inside a HardwareUpgradeBean.
 */
public class UpgradeInfoBean {
}
