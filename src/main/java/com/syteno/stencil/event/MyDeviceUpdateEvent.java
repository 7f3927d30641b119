package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MyDeviceListUpdateModel;

/**
 * Listener for requests to reload the user's device list.
 */
public interface MyDeviceUpdateEvent {
    public void onEventMainThread(MyDeviceListUpdateModel eventModel);
}
