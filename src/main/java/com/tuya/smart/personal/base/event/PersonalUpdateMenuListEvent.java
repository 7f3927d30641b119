package com.tuya.smart.personal.base.event;

import unnamed.MenuListUpdateEventModel;

/**
 * Listener for the request to rebuild the personal center's menu.
 */
public interface PersonalUpdateMenuListEvent {
    void onEvent(MenuListUpdateEventModel model);
}
