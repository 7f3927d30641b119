package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * Listener for QR scan results handed back to the screen that asked for them.
 */
public interface ScanEvent {
    public void onEvent(ScanEventModel eventModel);
}
