package com.syteno.stencil.event.type;

/**
 * The user's answer to the tip dialog of the MessageTipRequestEventModel with the same id.
 */
public class MessageTipResponseEventModel {
    private final String id;
    private final boolean resConfirmed;

    public MessageTipResponseEventModel(String id, boolean resConfirmed) {
        this.id = id;
        this.resConfirmed = resConfirmed;
    }

    public String getId() {
        return id;
    }

    public boolean isResConfirmed() {
        return resConfirmed;
    }
}
