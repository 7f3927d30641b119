package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevControlPanelEventModel;

/**
 * Listener for requests to open a device's control panel.
 */
public interface OpenDevControlPanelEvent {
    public void onEventMainThread(DevControlPanelEventModel eventModel);
}
