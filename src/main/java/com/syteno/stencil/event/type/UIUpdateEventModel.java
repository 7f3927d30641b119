package com.syteno.stencil.event.type;

/**
 * Asks the UI to refresh; the type says what changed (909: the home screen's new-item marks).
 */
public class UIUpdateEventModel {
    private final int type;

    public UIUpdateEventModel(int type) {
        this.type = type;
    }

    public int getTpye() {
        return type;
    }
}
