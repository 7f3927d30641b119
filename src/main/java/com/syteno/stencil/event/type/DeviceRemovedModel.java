/*
 * Holds a gateway id and a device id that are each set once, in the constructor.
 */
package com.syteno.stencil.event.type;

public class DeviceRemovedModel {
    private final String mGwId;
    private final String mDevId;

    public DeviceRemovedModel(String gwId, String devId) {
        mGwId = gwId;
        mDevId = devId;
    }
}
