package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * Listener for requests to close the screens opened before the current one.
 */
public interface PageCloseEvent {
    public void onEvent(PageCloseEventModel eventModel);
}
