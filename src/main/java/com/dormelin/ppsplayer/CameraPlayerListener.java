package com.dormelin.ppsplayer;

/**
 * Result of a CameraPlayer call, delivered on the player's worker thread.
 */
public interface CameraPlayerListener {
    void PPSuccessHandler(String successMsg);

    void PPFailureError(String errorMsg);
}
