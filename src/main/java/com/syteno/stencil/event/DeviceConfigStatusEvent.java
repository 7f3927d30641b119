package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;

/**
 * Listener for the progress of a device pairing (found, bound, configured or failed).
 */
public interface DeviceConfigStatusEvent {
    public void onEventMainThread(DeviceConfigStatusEventModel eventModel);
}
