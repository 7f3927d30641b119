package com.syteno.stencil.event;

import com.syteno.stencil.event.type.HomePageChangeEventModel;

/**
 * Listener for requests to switch the home screen's tab.
 */
public interface HomePageChangeEvent {
    public void onEvent(HomePageChangeEventModel eventModel);
}
