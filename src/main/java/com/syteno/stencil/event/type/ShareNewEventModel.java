package com.syteno.stencil.event.type;

/**
 * Tells the share screens whether a new share is being made.
 */
public class ShareNewEventModel {
    private final boolean shareNew;

    public ShareNewEventModel(boolean shareNew) {
        this.shareNew = shareNew;
    }

    public boolean isShareNew() {
        return shareNew;
    }
}
