package com.syteno.stencil.event.type;

/**
 * The phone's battery state, as last posted by the battery receiver.
 */
public class BatteryEventModel {
}
