package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AddUserEventModel;

/**
 * Listener for a new share member added by the user.
 */
public interface AddUserEvent {
    public void onEvent(AddUserEventModel eventModel);
}
