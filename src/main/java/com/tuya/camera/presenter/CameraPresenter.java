/*
 * Connects the camera panel view to a camera operate model for live viewing, playback, recording,
 * talkback and snapshots. Camera details come from the launching Intent, and the model is built
 * with the presenter's mHandler, so its results come back as Messages that handleMessage routes by
 * msg.what to helpers that update the view. Public methods carry the user's actions the other way,
 * from the view to the model. Pause and resume share the audioPaused and talkPaused flags, and
 * onConfigChanged sets landscape, which toggleToolBar reads. Messages 2036 and 9013 reschedule
 * themselves until other code removes them.
 */
package com.tuya.camera.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.camera.adapter.CameraOperateAdapter;
import com.tuya.camera.model.ICameraOperateMode;
import com.tuya.camera.view.ICameraPanelView;
import com.tuya.camera.widget.CalendarManager;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.camera.ZZCameraBackBean;
import com.syteno.stencil.bean.camera.ZZPlayInfoBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CameraPlaybackController;
import unnamed.MessageFactory;

public class CameraPresenter extends BasePresenter {
    private Context context;
    private ICameraOperateMode cameraMode;

    private ICameraPanelView cameraView;

    protected String cameraUuid;
    protected String productId;
    private String cameraName;
    /**
     * Defaults to false and is only set from the Intent in the constructor.
     */
    private boolean shared = false;
    /**
     * Sent to the model together with cameraUuid and the literal "admin" when connectDevice runs.
     */
    private String localKey;
    /**
     * Set by onActivityPause when it turned audio off, then read and cleared by onActivityResume.
     */
    private boolean audioPaused = false;
    /**
     * Set by onActivityPause in full-screen mode and cleared by onActivityResume; onActivityResult
     * also reads and clears it after an SD card format.
     */
    private boolean talkPaused = false;
    /**
     * Written only inside the Runnable posted by onConfigChanged, and read by isLandscape and
     * toggleToolBar.
     */
    private boolean landscape = false;

    /**
     * Any string extra missing from the Intent leaves its field null, and the share flag falls
     * back to false.
     */
    public CameraPresenter(Context context, Intent intent, ICameraPanelView view) {
        super(context);
        this.context = context;
        this.cameraView = view;
        cameraUuid = intent.getStringExtra("extra_camera_uuid");
        cameraName = intent.getStringExtra("extra_camera_name");
        productId = intent.getStringExtra("extra_camera_product_id");
        shared = intent.getBooleanExtra("extra_camera_is_share", false);
        localKey = intent.getStringExtra("extra_camera_local_key");

        // The model gets mHandler from the base class, so this line must follow super(context);
        // everything the model reports reaches handleMessage through that handler.
        cameraMode = new CameraPlaybackController(context, mHandler, cameraUuid);
    }

    public boolean isShared() {
        return shared;
    }

    public String getProductId() {
        return productId;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void connectDevice() {
        cameraView.startLoading();
        // Loading stays visible until message 2033 reaches handleConnectResult.
        cameraMode.sendCommand(cameraUuid, "admin", localKey);
    }

    public void release() {
        cameraMode.release();
    }

    /**
     * When isLive reports true, playback starts with no play info and the quality button is
     * enabled; otherwise live stops and the button is disabled.
     */
    public void toggleLiveMode() {
        if (cameraMode.isLive()) {
            cameraMode.startPlayback((ZZPlayInfoBean) null);
            cameraView.enableShiftQualityBt(true);
        } else {
            cameraMode.stopLive();
            cameraView.enableShiftQualityBt(false);
        }
    }

    /**
     * The choice depends only on isPlaying: if true the stream is switched, otherwise a snapshot
     * is taken.
     */
    public void toggleStreamOrSnapshot() {
        if (cameraMode.isPlaying()) {
            cameraMode.switchStream();
        } else {
            cameraMode.takeSnapshot();
        }
    }

    public void switchStream() {
        cameraMode.switchStream();
    }

    public void stopPlayback() {
        cameraMode.stopPlayback();
    }

    public void selectDevice(String time) {
        cameraView.startLoading();
        cameraMode.selectDevice(time);
    }


    /**
     * The pending 9013 message is removed first, so its 30-second loop cannot fire while a new day
     * loads. TextUtils.isEmpty treats null as empty, so a null or empty result from formatTime
     * moves the model to that date. Any other result is ignored, and the date key built by
     * CalendarManager goes to updateRuler instead.
     */
    private void playDay(int year, int month, int day) {
        mHandler.removeMessages(9013);
        cameraView.startLoading();
        String format = cameraMode.formatTime(year, month, day);
        if (TextUtils.isEmpty(format)) {
            cameraMode.setPlaybackPosition(year, month, day);
        } else {
            String key = CalendarManager.formatDate(year, month, day);
            updateRuler(key);
        }
    }

    /**
     * Does nothing while audio is enabled. In live mode a confirm dialog asks first: the positive
     * button starts playback with mode 1 and no key, and any other button calls
     * shift2PlayBackMode. Outside live mode it goes straight to startLiveView. handleReplayError
     * also calls this after a failure.
     */
    public void onPlaybackClick() {
        if (!cameraMode.isAudioEnabled()) {
            if (cameraMode.isLive()) {
                DialogUtil.customDialog(context, context.getString(R.string.point_out),
                        context.getString(R.string.pps_video_shift_tip), context.getString(R.string.ty_confirm),
                        context.getString(R.string.cancel), "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ZZPlayInfoBean infoBean = new ZZPlayInfoBean(1, null);
                                    cameraMode.startPlayback(infoBean);
                                } else {
                                    cameraView.shift2PlayBackMode();
                                }
                            }
                        }).show();
            } else {
                startLiveView();
            }
        }
    }

    /**
     * Ignored while isFullScreen is true. The parameters are final so the dialog listener can
     * capture them. In live mode, confirming starts playback with mode 2 and the picked date as
     * key, which is the mode handlePlaybackInfo parses back into a date; cancelling returns to
     * monitor mode. Outside live mode the day plays directly.
     */
    public void onDayPicked(final int year, final int month, final int day) {
        if (!cameraMode.isFullScreen()) {
            if (cameraMode.isLive()) {
                DialogUtil.customDialog(context, context.getString(R.string.point_out),
                        context.getString(R.string.pps_video_shift_tip), context.getString(R.string.ty_confirm),
                        context.getString(R.string.cancel), "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ZZPlayInfoBean infoBean = new ZZPlayInfoBean(2,
                                            CalendarManager.formatDate(year, month, day));
                                    cameraMode.startPlayback(infoBean);
                                } else {
                                    cameraView.shift2MoniterMode();
                                }
                            }
                        }).show();
            } else {
                playDay(year, month, day);
            }
        }
    }

    /**
     * Cancels the 9013 loop, then only attaches the renderer and shows loading if audio is not
     * enabled.
     */
    private void startLiveView() {
        mHandler.removeMessages(9013);
        if (!cameraMode.isAudioEnabled()) {
            cameraView.startLoading();
            cameraMode.attachRenderer(cameraView.getCameraView());
        }
    }

    public void setPlaybackDay(int year, int month, int day) {
        cameraView.startLoading();
        cameraMode.setPlaybackPosition(year, month, day);
    }


    /**
     * Full screen calls toggleTalk; any other state calls seekForward.
     */
    public void onFullScreenToggle() {
        if (cameraMode.isFullScreen()) {
            cameraMode.toggleTalk();
        } else {
            cameraMode.seekForward();
        }
    }

    public void onMonthChanged(int curYear, int curMonth) {
        cameraMode.setVideoQuality(curYear, curMonth);
    }

    /**
     * Moves to the neighbouring month and wraps the year at the ends. For example, year 10 month 1
     * with isPre gives year 9 month 12, year 10 month 12 without isPre gives year 11 month 1, and
     * year 10 month 5 with isPre gives month 4. Months outside 1 to 12 just shift by one without
     * wrapping.
     */
    public void onMonthSwitched(int curYear, int curMonth, boolean isPre) {
        int cacheYear = curYear;
        int cacheMonth = curMonth;
        if (isPre) {
            if (curMonth == 1) {
                cacheMonth = 12;
                cacheYear -= 1;
            } else {
                cacheMonth -= 1;
            }
        } else {
            if (curMonth == 12) {
                cacheMonth = 1;
                cacheYear += 1;
            } else {
                cacheMonth += 1;
            }
        }
        cameraMode.setPlayerSize(cacheYear, cacheMonth);
    }


    private void handleMuteStatus(Message msg) {
        // arg1 of 0 means success with a Boolean in obj; any failure falls back to the normal
        // status, the same as muting.
        if (msg.arg1 == 0) {
            boolean isMuting = (boolean) msg.obj;
            // obj must be a non-null Boolean because the cast unboxes it. true selects NORMAL and
            // false selects SELECTED.
            if (isMuting) {
                cameraView.setBtMuteStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
            } else {
                cameraView.setBtMuteStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
            }
        } else {
            cameraView.setBtMuteStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        }
    }


    /**
     * Loading stops in every case. On success obj must be a Boolean, which sets the quality button
     * before the success toast.
     */
    private void handleQualityResult(Message msg) {
        cameraView.stopLoading();
        if (msg.arg1 == 0) {
            boolean isHigh = (boolean) msg.obj;
            cameraView.updateMonitorQualityBt(isHigh);
            cameraView.toast(R.string.success);
        } else {
            cameraView.toast(R.string.fail);
        }
    }


    /**
     * Only arg1 matters: 0 gives the success toast, and any other value gives the failure toast.
     */
    private void handleCommandResult(Message msg) {
        cameraView.stopLoading();
        if (msg.arg1 == 0) {
            cameraView.toast(R.string.success);
        } else {
            cameraView.toast(R.string.fail);
        }
    }

    /**
     * obj must be a Result. The constant is compared first, so a null errorCode falls to the
     * generic failure toast. After that onPlaybackClick runs again, which may open the dialog or
     * restart the live view.
     */
    private void handleReplayError(Message msg) {
        cameraView.stopLoading();
        cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        Result result1 = (Result) msg.obj;
        if ("-14".equals(result1.errorCode)) {
            cameraView.toast(R.string.pps_flashback_used);
        } else {
            cameraView.toast(R.string.pps_flashback_failed);
        }
        onPlaybackClick();
    }

    public void onTakePicture() {
        cameraView.startLoading();
        // Shows loading, then hands the camera view to detachRenderer.
        cameraMode.detachRenderer(cameraView.getCameraView());
    }


    /**
     * Dispatches on msg.what, and every message also goes to super.handleMessage, whose value is
     * returned. Codes not listed here only reach the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2015:
                // The talkback volume is only shown while isPlaying is true.
                if (cameraMode.isPlaying()) {
                    cameraView.showTalkBackVolume(msg.arg1);
                }
                break;
            case 2016:
                handleQualityResult(msg);
                break;
            case 2017:
                handleSnapResult(msg);
                break;
            // Resets the record and play buttons and removes 2036, which stops the one-second
            // timer that 2019 started.
            case 2018:
                cameraView.toast(R.string.fail);
                cameraView.stopRecordRefresh();
                cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
                cameraView.setBtRecordStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
                mHandler.removeMessages(2036);
                break;
            case 2019:
                cameraView.startRecordRefresh();
                cameraView.setBtRecordStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
                cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_UNENABLE);
                // Starts the record timer: 2036 fires after 1000 ms and then reposts itself every
                // second until 2018 or 2020 removes it.
                mHandler.sendEmptyMessageDelayed(2036, 1000);
                break;
            case 2020:
                cameraView.toast(R.string.pps_video_saved);
                cameraView.stopRecordRefresh();
                cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
                cameraView.setBtRecordStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
                mHandler.removeMessages(2036);
                // The obj is forwarded as 2038 only when it is a ZZPlayInfoBean, so the cast in
                // handlePlaybackInfo holds on this path.
                if (msg.obj instanceof ZZPlayInfoBean) {
                    mHandler.sendMessage(MessageFactory.createMessageWithObj(2038, msg.obj));
                }
                break;
            // Cases 2021 to 2023 set the talkback button; 2021 and 2023 also close the volume
            // dialog.
            case 2021:
                cameraView.setBtTalkbackStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
                cameraView.toast(R.string.fail);
                cameraView.hideVolumeDialog();
                break;
            case 2022: {
                cameraView.setBtTalkbackStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
                cameraView.toast(R.string.success);
                break;
            }
            case 2023:
                cameraView.setBtTalkbackStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
                cameraView.hideVolumeDialog();
                break;
            case 2024:
                handleMuteStatus(msg);
                break;
            case 2025:
                ZZCameraBackBean backBean = (ZZCameraBackBean) msg.obj;
                // A null bean skips the ruler update, but the rest of the case still runs.
                if (backBean != null) {
                    cameraView.updateCurrentRulerViewScale(backBean.getStartTimeF());
                }
                // Starts the 9013 loop after 2 s. It repeats every 30 s until playDay,
                // startLiveView, 2026 or onActivityPause removes it.
                mHandler.sendEmptyMessageDelayed(9013, 2000);
                cameraView.setBtRecordStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
                cameraView.stopLoading();
                cameraView.shift2PlayBackMode();
                cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
                break;
            case 2026:
                mHandler.removeMessages(9013);
                cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
                cameraView.setBtRecordStatus(CameraOperateAdapter.BT_STATUS_UNENABLE);
                break;
            case 2027:
                handleCommandResult(msg);
                break;
            case 2033:
                handleConnectResult(msg);
                break;
            case 2035:
                cameraView.setBtDataStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
                // obj must be a non-null Boolean: true opens the calendar and false refreshes it,
                // and both use the model's current parameters.
                boolean isshow = (boolean) msg.obj;
                if (isshow) {
                    cameraView.showCalender(cameraMode.getCameraParams());
                } else {
                    cameraView.updateCalender(cameraMode.getCameraParams());
                }
                break;
            case 2036:
                // Runs once per second while recording, calling mute and updating the shown record
                // time before it reschedules itself.
                cameraMode.mute();
                cameraView.updateRecordTime(cameraMode.getCurrentDate());
                mHandler.sendEmptyMessageDelayed(2036, 1000);
                break;
            case 2038:
                handlePlaybackInfo(msg);
                break;
            case 2039:
                handleReplayError(msg);
                break;
            case 2040:
                cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
                break;
            case 2041:
                handleSeekResult(msg);
                break;
            case 2043:
                // arg1 is read as seconds since the epoch and widened to long before
                // toHourFraction converts it.
                long time = msg.arg1;
                float timeF = toHourFraction(time);

                cameraView.updateCurrentRulerViewScale(timeF);
                break;
            case 2045:
                handleQueryResult(msg);
                break;
            case 2046:
                handleRecordNotFound(msg);
                break;
            case 9012:
                // Hides the screen toolbar; onConfigChanged schedules this 3 s after entering
                // landscape when not live.
                cameraView.screenToolBarShow(false);
                break;
            case 9013:
                // Rotates the video, then schedules itself again in 30 s.
                cameraMode.rotateVideo();
                mHandler.sendEmptyMessageDelayed(9013, 30 * 1000);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Turns epoch seconds into hours of the day as a fraction, using the default Calendar. For
     * 14:30:36 it gives 14 + (30*60+36)/3600 = 14 + 1836/3600 = 14.51. Any time whose year is
     * below 2000, including 0, maps to 0. time * 1000 is computed as a long, so an int-sized input
     * cannot overflow.
     */
    private float toHourFraction(long time) {
        float f;
        Date date = new Date(time * 1000);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) < 2000) {
            f = 0;
        } else {
            int mHour = cal.get(Calendar.HOUR_OF_DAY);
            int mMinute = cal.get(Calendar.MINUTE);
            int mSecond = cal.get(Calendar.SECOND);
            f = (float) mHour + (float) (mMinute * 60 + mSecond) * 1.0f / 3600.0f;
        }
        return f;
    }


    /**
     * On success loading stays visible while the renderer attaches; only failure stops loading
     * here.
     */
    private void handleConnectResult(Message msg) {
        if (msg.arg1 == 0) {
            cameraMode.attachRenderer(cameraView.getCameraView());
        } else {
            cameraView.stopLoading();
            cameraView.toast(R.string.pps_connectipc_failed);
        }
    }

    private void handleSnapResult(Message msg) {
        if (msg.arg1 == 0) {
            cameraView.setBtSnapStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
            // Both branches call obj.toString(), so obj must not be null.
            cameraView.toast(context.getString(R.string.pps_photo_saved)+":" + msg.obj.toString());
        } else {
            cameraView.setBtSnapStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
            cameraView.toast(context.getString(R.string.fail)+":" + msg.obj.toString());
        }
    }

    private void handleSeekResult(Message msg) {
        cameraView.stopLoading();
        // Only arg1 == 1 counts as failure; 0 or any other value switches to monitor mode.
        if (msg.arg1 == 1) {
            cameraView.toast(context.getString(R.string.fail)+":" + msg.obj.toString());
        } else {
            cameraView.shift2MoniterMode();
        }
    }

    private void handlePlaybackInfo(Message msg) {
        ZZPlayInfoBean result = (ZZPlayInfoBean) msg.obj;
        // Mode 2 carries a date key. While recording, the key goes straight to updateRuler.
        // Otherwise it is parsed into year, month and day for playDay, which may seek instead. Any
        // other mode simply reattaches the renderer.
        if (result.getMode() == 2) {
            String day = result.getKey();
            if (cameraMode.isRecording()) {
                updateRuler(day);
            } else {
                int yaer = CalendarManager.parseYear(day);
                int month = CalendarManager.parseMonth(day);
                int dayOfMonth = CalendarManager.parseDay(day);
                playDay(yaer, month, dayOfMonth);
            }
        } else {
            cameraMode.attachRenderer(cameraView.getCameraView());
        }
    }

    private void handleQueryResult(Message msg) {
        Result result = (Result) msg.obj;
        // A null payload means the query failed, so loading stops and the view returns to monitor
        // mode. Otherwise the payload must be the String key.
        if (result.getObj() == null) {
            cameraView.toast(R.string.fail);
            cameraView.stopLoading();
            cameraView.shift2MoniterMode();
        } else {
            String key = (String) result.getObj();
            updateRuler(key);
        }
    }


    private void updateRuler(String key) {
        // The renderer is attached with the key before the record list for that key is queried and
        // drawn on the ruler.
        cameraMode.attachRendererWithUid(cameraView.getCameraView(), key);

        List<ZZCameraBackBean> dataPieceList = cameraMode.queryRecordList(key);
        cameraView.updateRulerView(dataPieceList);
    }

    private void handleRecordNotFound(Message msg) {
        cameraView.stopLoading();
        Result result = (Result) msg.obj;
        // TextUtils.equals handles a null error code. For code "1003" the Result's own error text
        // is shown, and any other code gets the generic not-found text; either way the view
        // returns to monitor mode.
        if (TextUtils.equals(result.getErrorCode(), "1003")) {
            cameraView.toast(result.getError());
        } else {
            cameraView.toast(R.string.pps_record_notfound);
        }
        cameraView.shift2MoniterMode();
    }

    /**
     * Only the first matching state is paused, and only the full-screen and audio branches set a
     * flag for resume. The 9013 loop is always cancelled.
     */
    public void onActivityPause() {
        if (cameraMode.isFullScreen()) {
            cameraMode.toggleTalk();
            talkPaused = true;
        } else if (cameraMode.isAudioEnabled()) {
            cameraMode.toggleAudio();
            audioPaused = true;
        } else if (cameraMode.isPlaying()) {
            cameraMode.switchStream();
        } else if (cameraMode.isLive()) {
            cameraMode.pausePlayback();
        }
        mHandler.removeMessages(9013);
    }

    public void onActivityResume() {
        // audioPaused takes priority over talkPaused. Both flags are cleared afterwards, so a
        // resume acts at most once per pause.
        if (audioPaused) {
            cameraView.startLoading();
            cameraMode.attachRenderer(cameraView.getCameraView());
        } else if (talkPaused) {
            cameraMode.seekForward();
        }
        audioPaused = false;
        talkPaused = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 11100 and 11102 close the view. Any other result may carry a new name and a
        // format flag.
        if (requestCode == 909) {
            if (resultCode == 11100 || resultCode == 11102) {
                cameraView.exit();
            } else {
                if (data != null) {
                    String newDevName = data.getStringExtra("extra_camera_name");
                    if (!TextUtils.isEmpty(newDevName)) {
                        // The title is only refreshed when a non-empty name really differs from
                        // the current one.
                        if (!cameraName.equals(newDevName)) {
                            cameraName = newDevName;
                            cameraView.updateTitle();
                        }
                    }
                    boolean hasFormart = data.getBooleanExtra("extra_has_formart_sdcard", false);
                    // After a format, recording stops, and a pending talk pause is consumed by
                    // restarting through onPlaybackClick.
                    if (hasFormart) {
                        cameraMode.stopRecording();
                        if (talkPaused) {
                            talkPaused = false;
                            onPlaybackClick();
                        }
                    }
                }
            }
        }
    }

    public void onConfigChanged(final Configuration newConfig) {
        // The work is posted to the handler, so it runs after the message being handled, and
        // newConfig is final for capture.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait;
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isPortrait = true;
                } else {
                    isPortrait = false;
                }
                cameraView.screenViewShift(isPortrait, cameraMode.isFullScreen());
                //隐藏底部的按钮
                if (!isPortrait) {
                    // Landscape schedules the toolbar hide 3 s later unless live, while portrait
                    // cancels any pending hide. Both refresh the buttons.
                    landscape = true;
                    if (!cameraMode.isLive()) {
                        mHandler.sendEmptyMessageDelayed(9012, 3000);
                    }
                    refreshButtonStates();
                } else {
                    mHandler.removeMessages(9012);
                    landscape = false;
                    refreshButtonStates();
                }
            }
        });

    }

    /**
     * Reapplies each button from the model's current state. For the date button, an enabled audio
     * state (UNENABLE) wins over a calendar that is showing (SELECTED). The speaker being on gives
     * NORMAL for the mute button.
     */
    private void refreshButtonStates() {
        if (cameraMode.isLive()) {
            cameraView.setBtRecordStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
        } else {
            cameraView.setBtRecordStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        }
        if (cameraMode.isPlaying()) {
            cameraView.setBtTalkbackStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
        } else {
            cameraView.setBtTalkbackStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        }
        if (cameraMode.isFullScreen()) {
            cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
        } else {
            cameraView.setBtPlayStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        }
        if (cameraMode.isAudioEnabled()) {
            cameraView.setBtDataStatus(CameraOperateAdapter.BT_STATUS_UNENABLE);
        } else if (cameraView.isCalenderShowing()) {
            cameraView.setBtDataStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
        } else {
            cameraView.setBtDataStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        }
        if (cameraMode.isSpeakerOn()) {
            cameraView.setBtMuteStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        } else {
            cameraView.setBtMuteStatus(CameraOperateAdapter.BT_STATUS_SELECTED);
        }
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void toggleToolBar() {
        // The toolbar only toggles in landscape while not live, and it flips whatever visibility
        // the view reports.
        if (landscape && !cameraMode.isLive()) {
            cameraView.screenToolBarShow(!cameraView.isScreenOperatorVisible());
        }
    }

    public void onDirectionPressed(CameraDirection direction) {
        // Directions only apply while audio is enabled and not in playback mode. The pairs sent
        // are LEFT 50,0, RIGHT -50,0, UP 0,-10 and DOWN 0,10.
        if (cameraMode.isAudioEnabled() && !cameraMode.isPlaybackMode() && !cameraMode.isPlaybackMode()) {
            switch (direction) {
                case LEFT:
                    cameraMode.setStreamMode(50, 0);
                    break;
                case RIGHT:
                    cameraMode.setStreamMode(-50, 0);
                    break;
                case UP:
                    cameraMode.setStreamMode(0, -10);
                    break;
                case DOWN:
                    cameraMode.setStreamMode(0, 10);
                    break;
                default:
                    break;
            }
        }
    }

    public void onFlipVideo() {
        // Flipping only happens in playback mode; otherwise the call does nothing.
        if (cameraMode.isPlaybackMode()) {
            cameraMode.flipVideo();
        }
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base class runs its own onDestroy.
        cameraMode.onDestroy();
        super.onDestroy();
    }

    /**
     * Used only by onDirectionPressed, which maps each value to a fixed setStreamMode pair.
     */
    public enum CameraDirection {
        LEFT, RIGHT, UP, DOWN
    }
}
