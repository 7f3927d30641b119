package com.dormelin.ppsplayer;

/**
 * Told when a playback seek has been carried out.
 */
public interface CameraPlayerVideoSeekListener {
    void onCameraPlayerVideoSeek();
}
