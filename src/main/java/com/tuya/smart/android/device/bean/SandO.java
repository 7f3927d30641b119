package com.tuya.smart.android.device.bean;

import java.security.SecureRandom;

/**
 * The sequence pair a PV2.2 command carries: s counts the commands sent to one device (SAdd after
 * each send), o is this phone's random origin, so a device and the de-duplication of the app can
 * tell one command from another.
 */
public class SandO {
    private static final SecureRandom RANDOM = new SecureRandom();

    private int s;
    private final int o = RANDOM.nextInt(Integer.MAX_VALUE);

    public int getS() {
        return s;
    }

    public int getO() {
        return o;
    }

    public synchronized void SAdd() {
        s++;
    }
}
