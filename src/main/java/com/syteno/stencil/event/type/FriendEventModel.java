package com.syteno.stencil.event.type;

import com.tuya.smart.android.user.bean.PersonBean;

/**
 * A change of the people devices are shared with. Operation 0: added, 1: removed, 2: renamed,
 * 3: the share list changed.
 */
public class FriendEventModel {
    private final PersonBean person;
    private final int operation;

    public FriendEventModel(PersonBean person, int operation) {
        this.person = person;
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}
