/*
 * Supplies a two-page camera control pager, with the monitor layout at position 0 and the relay
 * layout at position 1, and turns button taps into OnCameraOperateListener callbacks. Both pages
 * share one click listener that dispatches by view id. Most callbacks carry the current mMode,
 * which the owner sets through setMode and which does not follow the pager position. The
 * setBt*Status methods also use mMode to choose between the two pages' button fields. They work
 * only after the matching page has been instantiated, since those fields stay null until then.
 */
package com.tuya.camera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tuya.camera.R;

public class CameraOperateAdapter extends PagerAdapter {

    /**
     * Button states accepted by setBtStatus and setImageViewStatus: disabled, enabled and
     * unselected, or enabled and selected.
     */
    public static final int BT_STATUS_UNENABLE = 0;
    public static final int BT_STATUS_NORMAL = 1;
    public static final int BT_STATUS_SELECTED = 2;

    /**
     * Values for mMode. They also equal the pager positions of the two pages.
     */
    public static final int MODE_MONITOR = 0;
    public static final int MODE_RECORD = 1;

    private Context mContext;
    private final LayoutInflater mLayoutInflater;

    private Button mBtPreviewSnap;
    private Button mBtPreviewRecord;
    private Button mBtPreviewMutu;
    private Button mBtTalkBack;

    private Button mBtbackData;
    private Button mBtBackSnap;
    private Button mBtBackRecord;
    private Button mBtBackPlay;
    private Button mBtBackMute;

    /**
     * Starts at MODE_MONITOR and changes only through setMode. Swiping between pages does not
     * update it.
     */
    private int mMode = MODE_MONITOR;

    /**
     * Each callback is skipped while no listener is set. Play and talkback pass no mode, and each
     * of those buttons is looked up on only one page.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.bt_camera_data) {
                if (mOnCameraOperateListener != null) {
                    mOnCameraOperateListener.onDataClick(mMode);
                }
            } else if (view.getId() == R.id.bt_camera_mute_screen) {
                if (mOnCameraOperateListener != null) {
                    mOnCameraOperateListener.onMuteClick(mMode);
                }
            } else if (view.getId() == R.id.bt_camera_play) {
                if (mOnCameraOperateListener != null) {
                    mOnCameraOperateListener.onPlayClick();
                }
            } else if (view.getId() == R.id.bt_camera_record_screen) {
                if (mOnCameraOperateListener != null) {
                    mOnCameraOperateListener.onRecordClick(mMode);
                }
            } else if (view.getId() == R.id.bt_camera_snap_screen) {
                if (mOnCameraOperateListener != null) {
                    mOnCameraOperateListener.onSnapClick(mMode);
                }
            } else if (view.getId() == R.id.bt_camera_talkback) {
                if (mOnCameraOperateListener != null) {
                    mOnCameraOperateListener.onTalkbackClick();
                }
            }
        }
    };

    private OnCameraOperateListener mOnCameraOperateListener;

    public CameraOperateAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnCameraOperateListener(OnCameraOperateListener onCameraOperateListener) {
        mOnCameraOperateListener = onCameraOperateListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View curItem;
        // Position 0 inflates the monitor layout and every other position inflates the relay
        // layout, so with getCount at 2, position 1 is the relay page.
        if (position == MODE_MONITOR) {
            curItem = mLayoutInflater.inflate(R.layout.camera_operate_monitor_layout, container, false);
            // The monitor page's data button is disabled and gets neither a listener nor a field,
            // so setBtDataStatus cannot reach it.
            Button btData = (Button) curItem.findViewById(R.id.bt_camera_data);
            btData.setEnabled(false);
            mBtPreviewSnap = (Button) curItem.findViewById(R.id.bt_camera_snap_screen);
            mBtPreviewSnap.setOnClickListener(mOnClickListener);
            mBtPreviewRecord = (Button) curItem.findViewById(R.id.bt_camera_record_screen);
            mBtPreviewRecord.setOnClickListener(mOnClickListener);
            mBtTalkBack = (Button) curItem.findViewById(R.id.bt_camera_talkback);
            mBtTalkBack.setOnClickListener(mOnClickListener);
            mBtPreviewMutu = (Button) curItem.findViewById(R.id.bt_camera_mute_screen);
            mBtPreviewMutu.setOnClickListener(mOnClickListener);
        } else {
            curItem = mLayoutInflater.inflate(R.layout.camera_operate_relay_layout, container, false);
            mBtbackData = (Button) curItem.findViewById(R.id.bt_camera_data);
            mBtbackData.setOnClickListener(mOnClickListener);
            mBtBackSnap = (Button) curItem.findViewById(R.id.bt_camera_snap_screen);
            mBtBackSnap.setOnClickListener(mOnClickListener);
            mBtBackRecord = (Button) curItem.findViewById(R.id.bt_camera_record_screen);
            mBtBackRecord.setOnClickListener(mOnClickListener);
            mBtBackPlay = (Button) curItem.findViewById(R.id.bt_camera_play);
            mBtBackPlay.setOnClickListener(mOnClickListener);
            mBtBackMute = (Button) curItem.findViewById(R.id.bt_camera_mute_screen);
            mBtBackMute.setOnClickListener(mOnClickListener);
        }
        // The inflated view is added to the container and also returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(curItem);
        return curItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? mContext.getString(R.string.pps_preview) : mContext.getString(R.string.pps_flashback);
    }


    /**
     * Maps a status to the enabled and selected flags. For example, BT_STATUS_SELECTED (2) gives
     * enabled true and selected true. An unknown status leaves the button unchanged.
     */
    public static void setBtStatus(Button bt, int status) {
        switch (status) {
            case BT_STATUS_NORMAL:
                bt.setEnabled(true);
                bt.setSelected(false);
                break;
            case BT_STATUS_SELECTED:
                bt.setEnabled(true);
                bt.setSelected(true);
                break;
            case BT_STATUS_UNENABLE:
                bt.setEnabled(false);
                bt.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as setBtStatus, applied to an ImageView.
     */
    public static void setImageViewStatus(ImageView bt, int status) {
        switch (status) {
            case BT_STATUS_NORMAL:
                bt.setEnabled(true);
                bt.setSelected(false);
                break;
            case BT_STATUS_SELECTED:
                bt.setEnabled(true);
                bt.setSelected(true);
                break;
            case BT_STATUS_UNENABLE:
                bt.setEnabled(false);
                bt.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Only changes the value used by later clicks and status calls. It does not switch pages.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Picks the button by mMode. With mMode 1 and status 2, the relay page's record button becomes
     * enabled and selected. Any mode other than MODE_MONITOR picks the relay page.
     */
    public void setBtRecordStatus (int status) {
        if (mMode == MODE_MONITOR ) {
            setBtStatus(mBtPreviewRecord, status);
        } else {
            setBtStatus(mBtBackRecord, status);
        }
    }

    /**
     * Always targets the relay page's play button, whatever mMode is, so that page must already be
     * instantiated.
     */
    public void setBtPlayStatus(int status) {
        setBtStatus(mBtBackPlay, status);
    }

    public void setBtMuteStatus(int status) {
        if (mMode == MODE_MONITOR ) {
            setBtStatus(mBtPreviewMutu, status);
        } else {
            setBtStatus(mBtBackMute, status);
        }
    }

    public void setBtSnapStatus(int status) {
        if (mMode == MODE_MONITOR ) {
            setBtStatus(mBtPreviewSnap, status);
        } else {
            setBtStatus(mBtBackSnap, status);
        }
    }

    /**
     * Always targets the monitor page's talkback button.
     */
    public void setBtTalkbackStatus(int status) {
        setBtStatus(mBtTalkBack, status);
    }

    /**
     * Targets only the relay page's data button, never the disabled one on the monitor page.
     */
    public void setBtDataStatus(int status) {
        setBtStatus(mBtbackData, status);
    }

    public interface OnCameraOperateListener {
        void onDataClick(int mode);

        void onTalkbackClick();

        void onSnapClick(int mode);

        void onPlayClick();

        void onRecordClick(int mode);

        void onMuteClick(int mode);
    }
}
