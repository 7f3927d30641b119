package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

/**
 * Receives the picture built from a snapshot's pixels.
 */
public interface CameraPlayerSnapShotListener {
    void onCameraPlayerSnapShotSuccessed(Bitmap bitmap);
}
