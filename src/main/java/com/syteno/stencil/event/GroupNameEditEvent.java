package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;

/**
 * Listener for a renamed group.
 */
public interface GroupNameEditEvent {
    public void onEvent(GroupNameEditEventModel eventModel);
}
