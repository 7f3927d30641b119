package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ShareNewEventModel;

/**
 * Listener for the new-share mark of the share screens.
 */
public interface ShareNewEvent {
    public void onEvent(ShareNewEventModel eventModel);
}
