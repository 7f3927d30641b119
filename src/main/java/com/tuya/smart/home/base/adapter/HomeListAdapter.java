package com.tuya.smart.home.base.adapter;

import android.view.View;

import unnamed.HomeItemUIBean;

/**
 * The home list's item events.
 */
public class HomeListAdapter {

    /**
     * What a tap on a home list row asks for.
     */
    public interface OnHomeItemClickListener {
        void onSwitchClick(HomeItemUIBean homeItemUIBean);

        void onSceneClick(HomeItemUIBean homeItemUIBean);

        /** The row itself: opens the device or group. */
        void onExtendClick(HomeItemUIBean homeItemUIBean);

        void onSubItemClick(View view, Object obj);

        void onDetailClick(HomeItemUIBean homeItemUIBean);

        /** Shows or hides the row's data-point buttons. */
        void onToggleExpand(HomeItemUIBean homeItemUIBean);
    }
}
