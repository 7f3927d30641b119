/*
 * Callback contract whose onEvent method receives a DeviceTypeEventModel.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DeviceTypeEventModel;

public interface DeviceTypeEvent {

    public void onEvent(DeviceTypeEventModel eventModel);
}
