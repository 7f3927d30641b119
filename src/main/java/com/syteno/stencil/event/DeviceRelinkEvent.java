package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

/**
 * Listener for a device that came back after a relink.
 */
public interface DeviceRelinkEvent {
    public void onEvent(DevRelinkEventModel eventModel);
}
