package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * Listener for changes of the user's personal info.
 */
public interface PersonalInfoEvent {
    public void onEvent(PersonalInfoEventModel eventModel);
}
