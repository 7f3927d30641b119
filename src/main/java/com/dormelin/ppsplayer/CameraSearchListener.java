/*
 * Callback that reports camera search progress and its completion.
 */
package com.dormelin.ppsplayer;

@Deprecated
public interface CameraSearchListener {
    void onCameraSearchFinished();

    void onRefreshProgress(int progress);
}
