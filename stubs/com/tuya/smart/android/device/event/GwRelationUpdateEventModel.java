// Stand-in for the cloud SDK's gateway relation event (the real SDK is not served): the user's gateway bindings changed.
package com.tuya.smart.android.device.event;

public class GwRelationUpdateEventModel {
    private final boolean ok;

    public GwRelationUpdateEventModel(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
