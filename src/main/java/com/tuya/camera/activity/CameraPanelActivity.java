/*
 * Runs a camera panel screen. It builds the portrait controls (a tabbed pager of operation
 * buttons), a landscape overlay of image buttons, a video surface, a calendar and a time ruler,
 * and passes user actions to a CameraPresenter, which updates the screen through the
 * ICameraPanelView methods. The presenter must exist before the toolbar and views are built,
 * because both read the camera name and shared flag from it. Button state changes go either to the
 * landscape ImageViews or to the pager adapter, depending on the presenter's isLandscape. mMode
 * records monitor or playback mode, and it decides which icon the landscape centre button shows.
 */
package com.tuya.camera.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelin.ppsplayer.ViEAndroidGLES20;
import com.dormelin.ppsplayer.ViERenderer;
import com.tuya.camera.R;
import com.tuya.camera.adapter.CameraOperateAdapter;
import com.tuya.camera.presenter.CameraPresenter;
import com.tuya.camera.view.ICameraPanelView;
import com.tuya.camera.widget.Calendar;
import com.tuya.camera.widget.CalendarManager;
import com.tuya.camera.widget.RulerView;
import com.tuya.camera.widget.RulerViewLayout;
import com.tuya.camera.widget.VolumeDialog;
import com.tuya.smart.widget.PagerSlidingTabStrip;
import com.tuya.smart.widget.ScrollViewPager;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.camera.ZZCameraBackBean;

import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AppRestartUtil;
import unnamed.DensityUtil;
import unnamed.ProgressDialogHelper;
import unnamed.ToastUtil;
import unnamed.DialogFactory;

public class CameraPanelActivity extends BaseActivity implements ICameraPanelView {


    /**
     * Holds the operation pages. Page 0 is treated as monitor mode and any other page as playback;
     * onPageSelected and the two shift2 methods keep the page, the adapter mode and mMode in step.
     */
    private ScrollViewPager mPager;
    private PagerSlidingTabStrip mSlidingTab;
    private RelativeLayout mRlContent;

    //主控层，负责交互
    private CameraPresenter mPresenter;


    //日历widget
    private CalendarManager mCalendarManager;
    private CameraOperateAdapter mCameraOperateAdapter;
    /**
     * Landscape-overlay buttons. mIvCenter serves as either the talkback or the play button, and
     * its tag records which drawable screenViewShift last put on it.
     */
    private ImageView mIvSnap, mIvRecord, mIvCenter, mIvMute, mIvCalender;
    /**
     * One record-time label per orientation; the record methods pick one through isLandscape.
     */
    private TextView mTvRecordTime, mTvRecordTimeScreen;

    /**
     * Both of these are hidden in landscape and shown again in portrait by screenViewShift.
     */
    private FrameLayout mFlShiftBar;
    private RelativeLayout mRlVideoInfo;

    // 时间轴
    private RulerViewLayout mTimeRulerView;

    //全屏View
    private View mVCameraScreenTopBar;
    /**
     * Its visibility is what isScreenOperatorVisible reports, so playAni's end-of-animation
     * visibility change is what the presenter sees.
     */
    private View mVCameraScreenOperator;

    /**
     * Record-time rows for portrait and landscape; each one wraps the matching time label above.
     */
    private LinearLayout mLayoutRecord;
    private LinearLayout mLayoutRecordScreen;

    private RelativeLayout mMonitorVideoLayout;

    private TextView mTvQuality;
    private TextView mTvScreenQuality;

    /**
     * Fed every touch on the video layout, so drags become pan directions and single taps toggle
     * the toolbar.
     */
    private GestureDetector mGestureDetector;

    // 对讲音量调节dailog
    private VolumeDialog mVolumeDialog;

    /**
     * Created by ViERenderer and cast to ViEAndroidGLES20 in getCameraView, so the renderer must
     * return that type or the cast throws ClassCastException.
     */
    private SurfaceView mSurfaceView = null;


    /**
     * Request codes are echoed back to onRequestPermissionsResult, which uses them to pick the
     * denial toast.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    // 申请录音权限
    public static final int EXTERNAL_AUDIO_REQ_CODE = 11;


    /**
     * Month navigation inside the calendar dialog goes to the presenter with the target year and
     * month; the flag is true for the previous month and false for the next.
     */
    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonth(int year, int month) {
            mPresenter.onMonthSwitched(year, month, true);
        }

        @Override
        public void onNextMonth(int year, int month) {
            mPresenter.onMonthSwitched(year, month, false);
        }

        @Override
        public void onCancel2() {
             // Cancelling the calendar resets the data button to normal, the same as after
             // choosing a day.
             setBtDataStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
        }
    };

    /**
     * Only days that are not overdue reach the presenter. Picking an overdue day does nothing and
     * leaves the data button state unchanged.
     */
    private Calendar.OnChooseListener  mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onChoose(int year, int month, int day, boolean isOverdue, int gap, int which) {
            if (!isOverdue) {
                mPresenter.onDayPicked(year, month, day);
                setBtDataStatus(CameraOperateAdapter.BT_STATUS_NORMAL);
            }
        }
    };


    /**
     * The ruler reports a position in seconds, and CalendarManager.formatTime turns it into the
     * value passed to selectDevice.
     */
    private RulerView.OnTimeDragListener mOnTimeDragListener = new RulerView.OnTimeDragListener() {
        @Override
        public void onTimeChanged(float timeInSeconds) {
            mPresenter.selectDevice(CalendarManager.formatTime(timeInSeconds));
        }
    };

    /**
     * Portrait button callbacks from the pager adapter. Snap, record and talkback go through the
     * same permission-checked helpers as the landscape buttons, so both orientations behave alike.
     */
    private CameraOperateAdapter.OnCameraOperateListener mCameraOperateListener = new CameraOperateAdapter.OnCameraOperateListener() {
        @Override
        public void onSnapClick(int type) {
            snapClick();
        }

        @Override
        public void onRecordClick(int type) {
            recordClick();
        }

        @Override
        public void onTalkbackClick() {
            talkBackClick();
        }

        @Override
        public void onMuteClick(int type) {
            mPresenter.stopPlayback();
        }

        @Override
        public void onDataClick(int type) {
            // Asks the presenter for the calendar's current year and month; the landscape calendar
            // button makes the same call.
            mPresenter.onMonthChanged(mCalendarManager.getCurrentYear(), mCalendarManager.getCurrentMonth());
        }

        @Override
        public void onPlayClick() {
            mPresenter.onFullScreenToggle();
        }
    };

    /**
     * The presenter call runs only when storage permission is already granted. Otherwise
     * requestPermission shows the rationale toast or the system dialog and returns false, and the
     * user must tap again after granting.
     */
    private void snapClick() {
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                EXTERNAL_STORAGE_REQ_CODE, getString(R.string.pps_open_storage))) {
            mPresenter.release();
        }
    }

    private void recordClick(){
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                EXTERNAL_STORAGE_REQ_CODE, getString(R.string.pps_open_storage))) {
        mPresenter.toggleLiveMode();
        }
    }

    /**
     * Talkback needs RECORD_AUDIO rather than storage, so it uses its own request code and denial
     * message.
     */
    private void talkBackClick() {
        if (requestPermission(Manifest.permission.RECORD_AUDIO,
                EXTERNAL_AUDIO_REQ_CODE, getString(R.string.pps_open_recording))) {
            mPresenter.toggleStreamOrSnapshot();
        }
    }

    /**
     * Also returned from getPageName as this screen's page name.
     */
    private static final String TAG = "huohuo";

    /**
     * Passed to CameraOperateAdapter.setMode and stored in mMode. screenViewShift compares against
     * MODE_MONITOR to choose the centre icon.
     */
    private static final int MODE_MONITOR = 0;
    private static final int MODE_BACK_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the presenter is built from the intent first, the toolbar and views then
        // read its camera name and shared flag, and connectDevice runs last, once the surface view
        // exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_panel);
        initPresenter();
        initToolbar();
        initView();
        mPresenter.connectDevice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the one from the settings screen, is handed to the presenter
        // without filtering by request code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when the permission is held, or on API levels below M where permissions are
     * granted at install time. Otherwise it returns false and either shows the error text as a
     * toast, when the system says a rationale is due, or opens the system request dialog. Example:
     * a first tap on API 23 with nothing granted gets no rationale, so the dialog opens and the
     * method returns false.
     */
    public boolean requestPermission(String requestPermission, int requestCode, String error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    requestPermission);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        requestPermission)) {

                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[] { requestPermission },
                            requestCode);
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A grant does nothing here; the original action is not re-run. An empty grantResults
        // array, as when the dialog is cancelled, is treated as a denial and shows the toast.
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast(CameraPanelActivity.this, getString(R.string.pps_not_storage));
                }
                return;
            }
            case EXTERNAL_AUDIO_REQ_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast(CameraPanelActivity.this, getString(R.string.pps_not_recording));
                }
            }
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded so the presenter can manage the stream with the
        // activity's visibility.
        mPresenter.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private void initPresenter() {
        // The gesture detector and calendar are created before the presenter, but their callbacks
        // read mPresenter only when they fire, so this order is safe to keep.
        mGestureDetector = new GestureDetector(this, new GestureListener());

        mCalendarManager = new CalendarManager(this);
        mCalendarManager.setOperateListener(mOnCalenderOperateListener);
        mCalendarManager.setOnChooseListener(mOnChooseListener);
        mPresenter = new CameraPresenter(this, getIntent(), this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(mPresenter.getCameraName());
        setDisplayHomeAsUpEnabled();
        // Shared cameras get no settings menu; initView likewise hides the landscape more button
        // for them.
        if (!mPresenter.isShared()) {
            setMenu(R.menu.toolbar_camera, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Opens settings with the camera's uuid, name and product id; the result comes
                    // back through onActivityResult to the presenter.
                    CameraSettingActivity.gotoCameraSettingActivity(mPresenter.getCameraUuid(), mPresenter.getCameraName(), mPresenter.getProductId(), CameraPanelActivity.this, 909);
                    return true;
                }
            });
        }
    }

    @Override
    public void updateTitle() {
        // Re-reads the name from the presenter, for example after settings change it.
        setTitle(mPresenter.getCameraName());
    }

    private void initView() {
        findViewById(R.id.iv_screen).setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_quality).setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_camera_quality).setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_full_back_screen).setOnClickListener(mOnClickListener);

        // INVISIBLE rather than GONE keeps the space the button takes, so the neighbouring top-bar
        // views stay where they are.
        if (mPresenter.isShared()) {
            findViewById(R.id.iv_camera_more).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_camera_more).setOnClickListener(mOnClickListener);
        }
        findViewById(R.id.iv_camera_back).setOnClickListener(mOnClickListener);

        mRlContent = (RelativeLayout) findViewById(R.id.rl_camera_panel);

        mIvSnap = (ImageView) findViewById(R.id.bt_camera_snap_screen);
        mIvSnap.setOnClickListener(mOnClickListener);

        mIvRecord = (ImageView) findViewById(R.id.bt_camera_record_screen);
        mIvRecord.setOnClickListener(mOnClickListener);

        mIvCenter = (ImageView) findViewById(R.id.bt_camera_center_screen);
        mIvCenter.setOnClickListener(mOnClickListener);

        mIvMute = (ImageView) findViewById(R.id.bt_camera_mute_screen);
        mIvMute.setOnClickListener(mOnClickListener);

        mIvCalender = (ImageView) findViewById(R.id.bt_camera_calender_screen);
        mIvCalender.setOnClickListener(mOnClickListener);

        mTvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        mTvRecordTimeScreen = (TextView) findViewById(R.id.tv_record_time_screen);

        mVCameraScreenTopBar = findViewById(R.id.rl_camera_full_top_bar);
        mVCameraScreenOperator = findViewById(R.id.rl_camera_full_operator);

        mFlShiftBar = (FrameLayout) findViewById(R.id.top_bar);
        mRlVideoInfo = (RelativeLayout) findViewById(R.id.rl_video_info);

        mSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab);
        mPager = (ScrollViewPager) findViewById(R.id.pager);
        mPager.setLocked(false);
        // Keeps neighbouring pages alive, so switching between the monitor and playback pages does
        // not rebuild their button views.
        mPager.setOffscreenPageLimit(2);
        mCameraOperateAdapter = new CameraOperateAdapter(this);
        mCameraOperateAdapter.setOnCameraOperateListener(mCameraOperateListener);
        mPager.setAdapter(mCameraOperateAdapter);
        mSlidingTab.setViewPager(mPager);
        mSlidingTab.setSelectedColor(Color.BLUE);
        mSlidingTab.setAllCaps(false);
        // Starts on page 0, which matches the initial mMode of MODE_MONITOR.
        mPager.setCurrentItem(0);

        mMonitorVideoLayout = (RelativeLayout) findViewById(R.id.previewView);
        mMonitorVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the gesture detector first. ACTION_UP also calls
                // onFlipVideo, and returning true claims the whole gesture so later move and up
                // events keep arriving.
                mGestureDetector.onTouchEvent(event);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    mPresenter.onFlipVideo();
                }
                return true;
            }
        });


        mSurfaceView = ViERenderer.CreateRenderer(this, true);
        if(mSurfaceView == null) {
            Log.i(TAG, "mSurfaceView is null");
        }
        mMonitorVideoLayout.addView(mSurfaceView);

        mTimeRulerView = (RulerViewLayout) findViewById(R.id.hss_time);
        mTimeRulerView.setOnTimeDragListener(mOnTimeDragListener);
        mTvQuality = (TextView)findViewById(R.id.tv_quality);
        mTvScreenQuality = (TextView)findViewById(R.id.tv_camera_quality);
        mLayoutRecord = (LinearLayout)findViewById(R.id.ll_record);
        mLayoutRecordScreen = (LinearLayout)findViewById(R.id.ll_record_screen);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                if(0 == position) {
                    mPresenter.onPlaybackClick();
                } else {
                    mCalendarManager.resetSelectedDay();
                    mPresenter.setPlaybackDay(mCalendarManager.getCurrentYear(),mCalendarManager.getCurrentMonth(),mCalendarManager.getCurrentDay());
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TextView screenDev = (TextView)findViewById(R.id.tv_camera_name);
        screenDev.setText(mPresenter.getCameraName());

        // Gives the video its portrait 16:9 size and position before anything is shown.
        requestVideoLayout();

        mVolumeDialog = new VolumeDialog(this);
        // Any dismissal, whether by the user or through hideVolumeDialog, calls switchStream.
        mVolumeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPresenter.switchStream();
            }
        });
    }

    @Override
    public void shift2MoniterMode() {
        mCameraOperateAdapter.setMode(MODE_MONITOR);
        if (mPager.getCurrentItem() != 0) {
            mPager.setCurrentItem(0);
        }
        mTimeRulerView.setVisibility(View.GONE);
        mTvQuality.setVisibility(View.VISIBLE);
        mMode = MODE_MONITOR;
    }

    @Override
    public void shift2PlayBackMode() {
        mCameraOperateAdapter.setMode(MODE_BACK_DATA);
        if (mPager.getCurrentItem() != 1) {
            mPager.setCurrentItem(1);
        }
        mTimeRulerView.setVisibility(View.VISIBLE);
        mTvQuality.setVisibility(View.GONE);
        mMode = MODE_BACK_DATA;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation requested through setRequestedOrientation reaches the presenter here, which
        // decides how the views shift.
        mPresenter.onConfigChanged(newConfig);
    }

    @Override
    public ViEAndroidGLES20 getCameraView() {
        return (ViEAndroidGLES20) mSurfaceView;
    }

    /**
     * One listener serves the landscape overlay and the portrait top-bar views and dispatches by
     * view id. The orientation buttons only request a rotation; the layout changes come later
     * through onConfigurationChanged.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.iv_screen == v.getId()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (R.id.tv_quality == v.getId() || R.id.tv_camera_quality == v.getId()) {
                mPresenter.onTakePicture();
            } else if (R.id.bt_camera_calender_screen == v.getId()) {
                mPresenter.onMonthChanged(mCalendarManager.getCurrentYear(), mCalendarManager.getCurrentMonth());
            } else if (R.id.bt_camera_snap_screen == v.getId()) {
                snapClick();
            } else if (R.id.bt_camera_record_screen == v.getId()) {
                recordClick();
            } else if (R.id.bt_camera_mute_screen == v.getId()) {
                mPresenter.stopPlayback();
            } else if (R.id.bt_camera_center_screen == v.getId()) {
                // The tag is set by screenViewShift when entering landscape: the talkback drawable
                // in monitor mode, the play drawable otherwise. That decides whether the centre
                // button means talkback or play.
                if (R.drawable.bt_camera_talkback_screen == (Integer) mIvCenter.getTag()) {
                    talkBackClick();
                } else {
                    mPresenter.onFullScreenToggle();
                }
            } else if (R.id.iv_full_back_screen == v.getId() || R.id.iv_camera_back == v.getId()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (R.id.iv_camera_more == v.getId()) {
                CameraSettingActivity.gotoCameraSettingActivity(mPresenter.getCameraUuid(), mPresenter.getCameraName(), mPresenter.getProductId(), CameraPanelActivity.this, 909);
            }
        }
    };
    //    UI相关的操作 START

    @Override
    public void setBtSnapStatus(int status) {
        // All six button-status setters follow this pattern: in landscape, set the overlay
        // ImageView; otherwise, pass the status to the adapter's matching portrait button.
        // Talkback and play both map to mIvCenter in landscape.
        if (mPresenter.isLandscape()) {
            CameraOperateAdapter.setImageViewStatus(mIvSnap, status);
        } else {
            mCameraOperateAdapter.setBtSnapStatus(status);
        }
    }

    @Override
    public void setBtRecordStatus(int status) {
        if (mPresenter.isLandscape()) {
            CameraOperateAdapter.setImageViewStatus(mIvRecord, status);
        }else{
            mCameraOperateAdapter.setBtRecordStatus(status);
        }
    }

    @Override
    public void setBtTalkbackStatus(int status) {
        if (mPresenter.isLandscape()) {
            CameraOperateAdapter.setImageViewStatus(mIvCenter, status);
        } else {
            mCameraOperateAdapter.setBtTalkbackStatus(status);
        }
    }

    @Override
    public void setBtMuteStatus(int status) {
        if (mPresenter.isLandscape()) {
             CameraOperateAdapter.setImageViewStatus(mIvMute, status);
        } else {
            mCameraOperateAdapter.setBtMuteStatus(status);
        }
    }

    @Override
    public void setBtDataStatus(int status) {
        if (mPresenter.isLandscape()) {
            CameraOperateAdapter.setImageViewStatus(mIvCalender, status);
        } else {
            mCameraOperateAdapter.setBtDataStatus(status);
        }
    }

    @Override
    public void setBtPlayStatus(int status) {
        if(mPresenter.isLandscape()) {
            CameraOperateAdapter.setImageViewStatus(mIvCenter, status);
        } else {
            mCameraOperateAdapter.setBtPlayStatus(status);
        }
    }

    /**
     * True shows the HD label and false the standard label, on both the portrait and landscape
     * quality texts.
     */
    @Override
    public void updateMonitorQualityBt(boolean heigh) {
        if (heigh) {
            mTvQuality.setText(getString(R.string.pps_hd));
            mTvScreenQuality.setText(getString(R.string.pps_hd));
        } else {
            mTvQuality.setText(getString(R.string.pps_standard));
            mTvScreenQuality.setText(getString(R.string.pps_standard));
        }
    }

    public void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        ActivityNavigator.navigate(this, intent, 0, false);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void startRecordRefresh() {
        if(mPresenter.isLandscape()) {
            mLayoutRecordScreen.setVisibility(View.VISIBLE);
            mTvRecordTimeScreen.setText("00:00:00");
        } else {
            mLayoutRecord.setVisibility(View.VISIBLE);
            mTvRecordTime.setText("00:00:00");
        }
    }

    @Override
    public void stopRecordRefresh() {
        if(mPresenter.isLandscape()) {
            mLayoutRecordScreen.setVisibility(View.GONE);
        } else {
            mLayoutRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateRecordTime(String text) {
        // Re-shows the row if it is hidden, so after a rotation during recording the new
        // orientation's row appears on the next time tick.
        if(mPresenter.isLandscape()) {
            if (mLayoutRecordScreen.getVisibility() != View.VISIBLE) {
                mLayoutRecordScreen.setVisibility(View.VISIBLE);
            }
            mTvRecordTimeScreen.setText(text);
        } else {
            if (mLayoutRecord.getVisibility() != View.VISIBLE) {
                mLayoutRecord.setVisibility(View.VISIBLE);
            }
            mTvRecordTime.setText(text);
        }
    }

    @Override
    public void showCalender(Map<String, List<String>> daysMap) {
        // Builds the calendar around the current date and the days the presenter reports as having
        // data, then opens it.
        mCalendarManager.setupCalendar("20160101", mCalendarManager.getCurrentDateString(), mCalendarManager.getCurrentYear(), mCalendarManager.getCurrentMonth(),daysMap);
        mCalendarManager.show();
    }

    @Override
    public void updateCalender(Map<String, List<String>> daysMap) {
        // Adds more data days to the calendar that is already open, for example after month
        // navigation, without rebuilding or re-showing it.
        mCalendarManager.addHasDataDays(daysMap);
    }


    /**
     * Sizes the portrait video to full screen width at 16:9 and centres it vertically in the space
     * below the toolbar, above the tabs and the text strip. Example: a 1080x1920 screen gives
     * height 1080*9/16 = 607; if the tabs resolve to 363, the toolbar to 168 and mg_44 to 132, the
     * top margin is (1920-363-168-607-132)/2+168 = 493.
     */
    private void requestVideoLayout() {
        int width = DensityUtil.getScreenWidth(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
        // Clears full screen so the portrait layout is measured with the status bar present.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params.width = width;
        params.height = width * 9 / 16;


        int heightScreenPixel = DensityUtil.getScreenHeight(this);
        int volumeTextHeight = (int) getResources().getDimension(R.dimen.mg_44);
        int heightToolbar = (int) getResources().getDimension(R.dimen.toolbar_height);
        int heightTab = DensityUtil.dp2px(this,121.0F);
        int marginTop = ((heightScreenPixel - heightTab - heightToolbar - params.height - volumeTextHeight)/2 + heightToolbar);
        params.topMargin = marginTop;

        mMonitorVideoLayout.setLayoutParams(params);
        mMonitorVideoLayout.requestLayout();
    }

    @Override
    public void screenViewShift(boolean portrait, boolean unMonitorMode) {
        setFullScreen(this, !portrait);
        if (portrait) {
            requestVideoLayout();
            mFlShiftBar.setVisibility(View.VISIBLE);
            mRlVideoInfo.setVisibility(View.VISIBLE);
            mVCameraScreenTopBar.setVisibility(View.GONE);
            mVCameraScreenOperator.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            mMonitorVideoLayout.setLayoutParams(params);

            mFlShiftBar.setVisibility(View.GONE);
            mRlVideoInfo.setVisibility(View.GONE);

            if (mMode == MODE_MONITOR) {
                // The tag is set along with the icon because the click listener reads the tag, not
                // the image, to decide what the button does.
                mIvCenter.setImageResource(R.drawable.bt_camera_talkback_screen);
                mIvCenter.setTag(R.drawable.bt_camera_talkback_screen);
            } else {
                mIvCenter.setTag(R.drawable.bt_camera_play_screen);
                mIvCenter.setImageResource(R.drawable.bt_camera_play_screen);
            }

            mVCameraScreenTopBar.setVisibility(View.VISIBLE);
            mVCameraScreenOperator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaving full screen re-applies the system bar colour and clears both the full-screen and
     * layout-no-limits flags, undoing what entering full screen may have set.
     */
    private void setFullScreen(Activity activity, boolean isFull) {
        if (activity != null) {
            if (isFull) {
                AppRestartUtil.applyFullScreen(this, 0, false);
            } else {
                initSystemBarColor();
                WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attr);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    /**
     * The new visibility is applied only when the animation ends, so the view keeps its old
     * visibility while it animates.
     */
    private void playAni(final View view, int anim, final int invisible) {
        Animation anims = AnimationUtils.loadAnimation(this, anim);
        anims.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(invisible);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anims);
    }

    @Override
    public void screenToolBarShow(boolean isShow) {
        if (isShow) {
            playAni(mVCameraScreenTopBar, R.anim.push_down_in, View.VISIBLE);
            playAni(mVCameraScreenOperator, R.anim.push_up_in, View.VISIBLE);
        } else {
            playAni(mVCameraScreenTopBar, R.anim.push_up_out, View.GONE);
            playAni(mVCameraScreenOperator, R.anim.push_down_out, View.GONE);
        }
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mVCameraScreenOperator.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean showTalkBackVolume(int volume) {
        Log.d(TAG, "showTalkBackVolume " + volume);
        if (mVolumeDialog.isShowing()) {
            Log.d(TAG, "isShowing " + volume);
            mVolumeDialog.setVolume(volume);
        } else {
            Log.d(TAG, "show " + volume);
            mVolumeDialog.setVolume(volume);
            mVolumeDialog.show();
        }
        return false;
    }

    @Override
    public void hideVolumeDialog() {
        // Dismissing here also triggers the dismiss listener, so the presenter's switchStream
        // runs.
        if (mVolumeDialog.isShowing()) {
            mVolumeDialog.dismiss();
        }
    }

    @Override
    public void toast(String text) {
        ToastUtil.showToast(this, text);
    }

    @Override
    public void toast(int resId) {
        ToastUtil.showToast(this,resId);
    }

    @Override
    public void startLoading() {
        ProgressDialogHelper.showDialogByResId(this, R.string.loading);
    }

    @Override
    public void stopLoading() {
        ProgressDialogHelper.dismissDialog();
    }

    @Override
    public boolean isCalenderShowing() {
        return mCalendarManager.isDialogShowing();
    }

    @Override
    public void updateRulerView(List<ZZCameraBackBean> beanList) {
        mTimeRulerView.updateTimePieceData(beanList);
    }

    @Override
    public void updateCurrentRulerViewScale(float scale) {
        mTimeRulerView.scroll2Scale(scale);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void enableShiftQualityBt(boolean enable) {
        if(enable) {

            mTvScreenQuality.setTextColor(getResources().getColor(R.color.white));
            mTvScreenQuality.setClickable(true);
            mTvQuality.setTextColor(getResources().getColor(R.color.white));
            mTvQuality.setClickable(true);
            mTvQuality.setBackgroundResource(R.drawable.shape_vedio_quality);
        } else {
            mTvScreenQuality.setTextColor(getResources().getColor(R.color.gray));
            mTvScreenQuality.setClickable(false);
            mTvQuality.setTextColor(getResources().getColor(R.color.gray));
            mTvQuality.setClickable(false);
            mTvQuality.setBackgroundResource(R.drawable.shape_vedio_quality_diasble);
        }
    }


    //    UI相关的操作 END
    private int mMode = MODE_MONITOR;
    /**
     * Scroll distance summed across onScroll calls until it passes the pan threshold; the sums
     * reset only when a direction is sent.
     */
    float mDistanceX = 0;
    float mDistanceY = 0;
    /**
     * Of the gesture callbacks, only onScroll and onSingleTapConfirmed do any work; the rest keep
     * the default false result.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mDistanceX += distanceX;
            mDistanceY += distanceY;
        if (Math.abs(mDistanceX) > 50 || Math.abs(mDistanceY) > 50) {
                if (Math.abs(mDistanceX) > Math.abs(mDistanceY)) {
                    if (mDistanceX > 0) {
                        mPresenter.onDirectionPressed(CameraPresenter.CameraDirection.RIGHT);
                    } else {
                        mPresenter.onDirectionPressed(CameraPresenter.CameraDirection.LEFT);
                    }
                } else {
                    if (mDistanceY > 0) {
                        mPresenter.onDirectionPressed(CameraPresenter.CameraDirection.DOWN);
                    } else {
                        mPresenter.onDirectionPressed(CameraPresenter.CameraDirection.UP);
                    }
                }
                mDistanceX = 0;
                mDistanceY = 0;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Runs only after the double-tap timeout passes with no second tap, so toolbar
            // toggling lags a tap slightly but does not fire twice on a double tap.
            mPresenter.toggleToolBar();
            return false;
        }
    }
}
