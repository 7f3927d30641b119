package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MessageTipResponseEventModel;

/**
 * Listener for the user's answer to a tip dialog asked for by a MessageTipRequestEventModel.
 */
public interface MessageTipResponseEvent {
    public void onEventMainThread(MessageTipResponseEventModel eventModel);
}
