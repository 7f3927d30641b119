package com.tuya.smart.panel.base.presenter;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * The native events a React Native panel receives: data points, device and network state, timer
 * changes and scan results.
 */
public interface IRNPanelEvent {
    void sendDpUpdate(String dps);

    void sendDeviceChanged();

    void sendDeviceState(boolean state);

    void sendLocalState(boolean state);

    void sendNetworkState(boolean state);

    void sendLinkageUpdate();

    void sendScanResult(ScanEventModel eventModel);
}
