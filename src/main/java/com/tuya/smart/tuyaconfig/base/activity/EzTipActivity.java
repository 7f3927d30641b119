package com.tuya.smart.tuyaconfig.base.activity;

/**
 * The EZ tips page of a category whose scheme (extra_device_type_shceme) pairs another way, such as
 * "ble": the same page as the EZ pairing one.
 */
public class EzTipActivity extends DeviceEzConfigActivity {
}
