/*
 * View that shows a device list and signals loading start and finish.
 */
package com.tuya.smart.personal.base.view;

import java.util.List;

public interface ITasteCenterView {
    void updateDeviceList(List<Object> deviceList);
    void loadStart();
    void loadFinish();
}
