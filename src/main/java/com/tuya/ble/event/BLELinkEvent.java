package com.tuya.ble.event;

import unnamed.BleLinkEventModel;

/**
 * Subscriber of the BLE link changes (a device's link came up or went down).
 */
public interface BLELinkEvent {
    void onEvent(BleLinkEventModel bleLinkEventModel);
}
