/*
 * Lists the calls a camera panel screen must accept from the code that drives it. It can be asked
 * whether the calendar and the screen operator controls are showing, and it hands out its GL video
 * view. It can also be told to set toolbar button states, refresh the ruler and calendar, show
 * loading, record time, quality and volume, and switch between monitor and playback modes.
 */
package com.tuya.camera.view;

import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.syteno.stencil.bean.camera.ZZCameraBackBean;

import java.util.List;
import java.util.Map;

public interface ICameraPanelView {


    boolean isCalenderShowing();

    boolean isScreenOperatorVisible();

    boolean showTalkBackVolume(int volume);

    void updateRulerView(List<ZZCameraBackBean> dataList);

    ViEAndroidGLES20 getCameraView();

    void toast(String message);

    void toast(int res);

    void exit();

    void updateTitle();

    void screenViewShift(boolean shift, boolean isPlaying);

    void screenToolBarShow(boolean isShow);

    void enableShiftQualityBt(boolean enable);

    void updateCurrentRulerViewScale(float time);

    void hideVolumeDialog();

    void setBtRecordStatus(int btStatus);

    void setBtPlayStatus(int btStatus);

    void setBtTalkbackStatus(int btStatus);

    void setBtMuteStatus(int btStatus);

    void setBtDataStatus(int btStatus);

    void setBtSnapStatus(int btStatus);

    void showCalender(Map<String, List<String>> dayMap);

    void updateCalender(Map<String, List<String>> dayMap);

    void startRecordRefresh();

    void stopRecordRefresh();

    void updateMonitorQualityBt(boolean isMonitorHD);

    void updateRecordTime(String time);

    void startLoading();

    void stopLoading();

    void shift2MoniterMode();

    void shift2PlayBackMode();
}
