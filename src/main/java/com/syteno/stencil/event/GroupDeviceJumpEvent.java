package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;

/**
 * Listener for requests to open a group's panel.
 */
public interface GroupDeviceJumpEvent {
    public void onEvent(GroupDeviceJumpEventModel eventModel);
}
