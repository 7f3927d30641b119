package com.syteno.stencil.event.type;

/**
 * Posted when the user's device list changed and must be reloaded.
 */
public class MyDeviceListUpdateModel {
}
