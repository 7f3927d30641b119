package com.syteno.stencil.event.type;

/**
 * Asks the device list to open the panel of a group.
 */
public class GroupDeviceJumpEventModel {
    private final long groupId;

    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
