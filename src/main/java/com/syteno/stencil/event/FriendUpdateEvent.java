/*
 * Callback contract whose onEvent method receives a FriendEventModel.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FriendEventModel;

public interface FriendUpdateEvent {
    public void onEvent(FriendEventModel eventModel);
}
