/*
 * Callback contract whose onEvent method receives an AddDeviceEventModel.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddDeviceEventModel;

public interface AddDeviceEvent {
    public void onEvent(AddDeviceEventModel eventModel);
}
