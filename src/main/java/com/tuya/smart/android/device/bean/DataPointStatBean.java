package com.tuya.smart.android.device.bean;

/**
 * A data point's statistics over a period, as the cloud returns it; the code only hands it on.
 */
public class DataPointStatBean {
}
