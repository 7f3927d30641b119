package com.syteno.stencil.event;

import com.syteno.stencil.event.type.UIUpdateEventModel;

/**
 * Listener for UI refresh requests.
 */
public interface UIUpdateEvent {
    public void onEventMainThread(UIUpdateEventModel eventModel);
}
