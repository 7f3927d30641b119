package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;

/**
 * Listener for changes of a device's alarm timers.
 */
public interface AlarmTimerEvent {
    public void onEvent(AlarmTimerEventModel eventModel);
}
