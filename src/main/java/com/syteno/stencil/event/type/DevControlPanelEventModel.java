package com.syteno.stencil.event.type;

/**
 * Asks the device list to open the control panel of a device once it is known locally.
 */
public class DevControlPanelEventModel {
    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
