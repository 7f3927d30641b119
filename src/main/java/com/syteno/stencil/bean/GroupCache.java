package com.syteno.stencil.bean;

import com.tuya.smart.sdk.api.ITuyaGroup;

/**
 * A group handle kept together with the id of the group it controls.
 */
public class GroupCache {
    private final ITuyaGroup iTuyaGroup;
    private final long id;

    public GroupCache(ITuyaGroup iTuyaGroup, long id) {
        this.iTuyaGroup = iTuyaGroup;
        this.id = id;
    }

    public ITuyaGroup getiTuyaGroup() {
        return iTuyaGroup;
    }

    public long getId() {
        return id;
    }
}
