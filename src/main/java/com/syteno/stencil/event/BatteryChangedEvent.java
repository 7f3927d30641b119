package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * Listener for the phone's battery state.
 */
public interface BatteryChangedEvent {
    public void onEvent(BatteryEventModel eventModel);
}
