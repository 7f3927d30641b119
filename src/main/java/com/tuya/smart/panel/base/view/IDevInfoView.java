package com.tuya.smart.panel.base.view;

import java.util.ArrayList;

/**
 * The device info screen: shows the device's details, one line each.
 */
public interface IDevInfoView {
    void updateData(ArrayList<String> data);
}
