/*
 * Shared base for a camera's media screen. It keeps the snapshot and recording folders, a
 * per-month playback cache and a per-day playback cache, and the recording in progress. Interface
 * calls are routed to abstract hooks that subclasses implement against the player. Month requests
 * are answered from dayTimeSlots when cached and otherwise passed to loadMonth, while day lists
 * are read from dayBackups. stopLive starts a recording and startPlayback finishes it with the
 * file name and start time stored at that point, so the two must be called in that order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.tuya.camera.model.ICameraOperateMode;
import com.tuya.camera.widget.CalendarManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.camera.ZZCameraBackBean;
import com.syteno.stencil.bean.camera.ZZPlayInfoBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备功能通用model
 */
public abstract class CameraMediaModel extends BaseModel implements ICameraOperateMode {

    /**
     * Set by stopLive and read by startPlayback, so both refer to the same recording.
     */
    long recordStartTime;
    private String recordFileName;

    /**
     * Passed as is to renderView on attach and inverted for applyMirror on detach. The shown code
     * never changes it.
     */
    protected boolean mirrorEnabled = false;


    /**
     * Set by setPlaybackPosition and used as the prefix in selectDevice.
     */
    protected String selectedDayKey; //日历选中的日期


    //图片和视频文件的父路径
    private String photoDir;
    private String videoDir;

    protected String deviceId;


    protected MediaFileCache mediaCache;

    //存放某个月里可以点击播放的日子
    protected Map<String, List<String>> dayTimeSlots;
    //存放所选日子的播放列表
    protected Map<String, List<ZZCameraBackBean>> dayBackups;


    abstract void applyMirror(ViEAndroidGLES20 surfaceView, boolean enable);

    abstract void renderView(ViEAndroidGLES20 surfaceView, boolean enable);

    abstract void setSoundEnabled(boolean enable);

    abstract void playFromTime(String time);

    abstract void finishRecording(String filePath, String fileName, long startTime, ZZPlayInfoBean zzPlayInfoBean);

    abstract void recordToFile(String filePath, String fileName, long startTime);

    abstract void saveSnapshot(String filePath, String fileName);

    abstract void loadMonth(int year, int month, int id, boolean isVideoQualityChanged);


    public CameraMediaModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        deviceId = devId;
        mediaCache = new MediaFileCache();
        //图片和视频的父文件路径初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, photos and videos share one app-named folder on external
            // storage. Older versions use separate folders from StorageUtils.
            photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getString(R.string.app_name) + "/Camera";
            videoDir = photoDir;
        } else {
            photoDir = StorageUtils.getDcimDirectory();
            videoDir = StorageUtils.getMoviesDirectory();
        }
        dayTimeSlots = new HashMap<>();
        dayBackups = new HashMap<>();
    }

    protected void addImageToGallery(String filePath, String fileName) {
        // Runs only on API 19 or later. A missing file is printed, and the scan broadcast is still
        // sent.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), filePath, fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        }
    }

    protected void addVideoToGallery(String filePath, long startTime, long endTime) {
        FileUtil.addVideoToMediaStore(mContext, filePath, startTime, endTime);
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    @Override
    public void attachRenderer(ViEAndroidGLES20 msurfaceview) {
        renderView(msurfaceview, mirrorEnabled);
    }

    @Override
    public void detachRenderer(ViEAndroidGLES20 msurfaceview) {
        // Passes the inverse of mirrorEnabled.
        applyMirror(msurfaceview, !mirrorEnabled);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Map<String, List<String>> getCameraParams() {
        // Returns the cache map itself, so callers see later loads and clears.
        return dayTimeSlots;
    }

    @Override
    public void setPlayerSize(int year, int month) {
        String yearMonth = CalendarManager.formatYearMonth(year, month);

        // A month that is already cached posts 2035 at once instead of loading again. This method
        // sends false and passes id 1 to loadMonth, while setVideoQuality sends true and passes id
        // 2.
        if (dayTimeSlots.containsKey(yearMonth)) {
            mHandler.sendMessage(MessageFactory.createMessageWithObj(2035, false));
        } else {
            loadMonth(year, month, 1, false);
        }
    }

    @Override
    public void setVideoQuality(int year, int month) {
        String yearMonth = CalendarManager.formatYearMonth(year, month);

        if (dayTimeSlots.containsKey(yearMonth)) {
            mHandler.sendMessage(MessageFactory.createMessageWithObj(2035, true));
        } else {
            loadMonth(year, month, 2, true);
        }
    }


    @Override
    public void setPlaybackPosition(int year, int month, int day) {
        selectedDayKey = CalendarManager.formatDate(year, month, day);
    }

    @Override
    public void mute() {
        mediaCache.tick();
    }

    @Override
    public String getCurrentDate() {
        return mediaCache.formatElapsed();
    }



    @Override
    public void release() {
        // Creates the folder if needed, then saves a snapshot whose file name includes the current
        // time in milliseconds.
        File file = new File(photoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = photoDir;
        String fileName = "ZZ_tuya_" + System.currentTimeMillis() + ".png";
        saveSnapshot(filePath, fileName);

    }

    @Override
    public void startPlayback(ZZPlayInfoBean zzPlayInfoBean) {
        // Does nothing unless isLive() returns true.
        if (isLive()) {
            finishRecording(videoDir, recordFileName, recordStartTime, zzPlayInfoBean);
        }
    }

    @Override
    public void stopLive() {
        File file = new File(videoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The same timestamp goes into the file name and is kept for startPlayback, so both
        // describe one recording.
        recordStartTime = System.currentTimeMillis();
        String filePath = videoDir;
        recordFileName = "ZZ_tuya_" + recordStartTime + ".mp4";
        recordToFile(filePath, recordFileName, recordStartTime);
    }

    @Override
    public void stopPlayback() {
        // Sets sound to the opposite of the current speaker state.
        setSoundEnabled(!isSpeakerOn());
    }

    @Override
    public String formatTime(int data0, int date1, int date) {
        String formatTime = "";
        // Returns the start time of the first entry stored for that date, or an empty string when
        // nothing is cached for it.
        if (!dayBackups.isEmpty()) {
            String date_ = CalendarManager.formatDate(data0, date1, date);
            List<ZZCameraBackBean> list = dayBackups.get(date_);
            if (list != null && !list.isEmpty()) {
                formatTime = list.get(0).getStartTime();
            }
        }

        return formatTime;
    }

    @Override
    public void selectDevice(String dateStr) {
        // setPlaybackPosition must run first. The start time is selectedDayKey followed directly
        // by dateStr.
        String fromTime = selectedDayKey + dateStr;
        playFromTime(fromTime);
    }

    @Override
    public List<ZZCameraBackBean> queryRecordList(String date) {
        // Returns null when that date has not been loaded.
        return dayBackups.get(date);
    }

    @Override
    public boolean isRecording() {
        // True only when both caches hold data.
        return !dayBackups.isEmpty() && !dayTimeSlots.isEmpty();
    }

    @Override
    public void stopRecording() {
        // Clearing both caches sends the next month request to loadMonth.
        dayBackups.clear();
        dayTimeSlots.clear();
    }



}
