package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PanelDownloadEventModel;

/**
 * Listener for the status of a panel UI download.
 */
public interface PanelDownloadEvent {
    public void onEventMainThread(PanelDownloadEventModel eventModel);
}
