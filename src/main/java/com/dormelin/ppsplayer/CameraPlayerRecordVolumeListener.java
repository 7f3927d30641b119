package com.dormelin.ppsplayer;

/**
 * Microphone level while talking back to the camera.
 */
public interface CameraPlayerRecordVolumeListener {
    void onCameraPlayerRecordvolume(int volume);

    void error(String error);
}
