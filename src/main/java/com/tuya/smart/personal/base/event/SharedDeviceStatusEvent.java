/*
 * Callback contract for receiving a shared device status update as an event.
 */
package com.tuya.smart.personal.base.event;

import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;

public interface SharedDeviceStatusEvent {
    void onEventMainThread(SharedDeviceStatusBean bean);
}
