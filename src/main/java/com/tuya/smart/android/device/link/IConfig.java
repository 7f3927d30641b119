package com.tuya.smart.android.device.link;

/**
 * One LAN pairing run (EZ or AP), built by its builder.
 */
public interface IConfig {
    void start();

    void cancel();

    void onDestroy();
}
