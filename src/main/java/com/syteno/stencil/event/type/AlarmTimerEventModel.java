package com.syteno.stencil.event.type;

/**
 * Posted when a device's alarm timers changed.
 */
public class AlarmTimerEventModel {
}
