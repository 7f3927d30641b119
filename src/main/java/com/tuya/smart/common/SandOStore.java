package com.tuya.smart.common;

import com.tuya.smart.android.device.bean.SandO;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SandO of each device this phone sends commands to, keyed by device id.
 */
public class SandOStore {
    private static final SandOStore INSTANCE = new SandOStore();
    private final ConcurrentHashMap<String, SandO> store = new ConcurrentHashMap<>();

    public static SandOStore getInstance() {
        return INSTANCE;
    }

    public SandO get(String devId) {
        return store.get(devId);
    }

    public void put(String devId, SandO sandO) {
        store.put(devId, sandO);
    }
}
