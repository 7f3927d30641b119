/*
 * Declares what a camera screen's model offers for one selected device. The operations cover
 * attaching and detaching a GL render surface, live view and recorded playback for a date, audio,
 * talk, recording and snapshots, and stream and quality settings. It also declares video flip and
 * rotation, and raw commands.
 */
package com.tuya.camera.model;

import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.tuya.smart.android.mvp.model.IModel;
import com.syteno.stencil.bean.camera.ZZCameraBackBean;
import com.syteno.stencil.bean.camera.ZZPlayInfoBean;

import java.util.List;
import java.util.Map;

public interface ICameraOperateMode extends IModel {
    void attachRenderer(ViEAndroidGLES20 glSurface);
    void attachRendererWithUid(ViEAndroidGLES20 glSurface, String devUid);

    void detachRenderer(ViEAndroidGLES20 glSurface);

    void selectDevice(String devId);

    String getCurrentDate();
    String formatTime(int hour, int minute, int second);

    List<ZZCameraBackBean> queryRecordList(String date);

    void seekForward();
    void seekBackward();

    boolean isLive();
    boolean isPlaybackMode();
    boolean isPlaying();

    boolean isAudioEnabled();
    void toggleAudio();

    boolean isSpeakerOn();
    void mute();

    void switchStream();
    void setStreamMode(int mode, int videoQuality);
    void setVideoQuality(int mode, int videoQuality);
    void setPlayerSize(int width, int height);

    void toggleTalk();

    boolean isRecording();
    void stopRecording();
    void takeSnapshot();

    boolean isFullScreen();

    void flipVideo();
    void rotateVideo();

    /**
     * Playback positions are given as separate hour, minute and second values, the same form that
     * formatTime takes.
     */
    void startPlayback(ZZPlayInfoBean infoBean);
    void setPlaybackPosition(int hour, int minute, int second);
    void pausePlayback();
    void stopPlayback();

    void stopLive();

    void release();

    Map<String, List<String>> getCameraParams();
    void sendCommand(String command, String state, String value);
}
