package com.syteno.stencil.event.type;

/**
 * Names the device that came back after a relink.
 */
public class DevRelinkEventModel {
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
