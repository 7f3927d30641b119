/*
 * Callback contract whose onEventMainThread method receives a DevConfigSwitchFragmentEventModel.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

public interface DevConfigChangeFragmentEvent {

    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel);
}
