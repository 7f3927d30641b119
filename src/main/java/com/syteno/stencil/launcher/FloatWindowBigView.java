/*
 * Builds the expanded floating panel. It inflates a layout and pages widget items through a
 * ViewPagerWithDot backed by a WidgetPagerAdapter, showing an empty-content text instead when
 * there is nothing to list. The close button only forwards to an OnClosePanelListener that the
 * owner registers; the view never hides its own window on that path. updateData fills the pager
 * after construction, and item-click listeners go straight to the adapter.
 */
package com.syteno.stencil.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.adapter.WidgetPagerAdapter;
import com.syteno.stencil.adapter.WidgetRecycleViewAdapter;
import com.syteno.stencil.bean.WidgetItemBean;
import com.syteno.stencil.widget.ViewPagerWithDot;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.FloatWindowController;

public class FloatWindowBigView extends LinearLayout {

    /**
     * Static, so each construction overwrites these with the size declared on the content view,
     * and they reflect the most recently built panel.
     */
    public static int viewWidth;
    public static int viewHeight;
    private ViewPagerWithDot mViewPager;
    private WidgetPagerAdapter mAdapter;
    private TextView mTvNoneData;
    private OnClosePanelListener mOnClosePanelListener;

    public FloatWindowBigView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.launcher_switch_panel, this);
        View view = findViewById(R.id.ll_switch_panel_content);
        // These are the declared layout params values, which can be the MATCH_PARENT or
        // WRAP_CONTENT constants rather than pixel sizes.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;

        mViewPager = (ViewPagerWithDot) findViewById(R.id.vp_widget_panel);
        mViewPager.setDotVisibility(View.VISIBLE);
        mViewPager.setPageMargin(0);
        mViewPager.setDotMarginBottom(DensityUtil.dp2px(context, 10.0F));
        mAdapter = new WidgetPagerAdapter(context);
        mViewPager.setAdapter(mAdapter);

        mTvNoneData = (TextView) findViewById(R.id.tv_none_content);

        findViewById(R.id.bt_panel_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is routed through back, which only notifies the listener; with no listener
                // set, tapping close does nothing.
                back(context);
            }
        });
    }

    public void updateData(List<WidgetItemBean> beanList) {
        // A null or empty list hides the pager and shows the empty text. The adapter is not
        // updated in that case, so it keeps whatever items it held before.
        if (beanList == null || beanList.isEmpty()) {
            mTvNoneData.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        } else {
            mTvNoneData.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mAdapter.update(beanList);
        }
    }

    public void setOnClosePanelListener(OnClosePanelListener l) {
        mOnClosePanelListener = l;
    }

    /**
     * Delegates to the adapter created in the constructor, so it works any time after
     * construction.
     */
    public void setOnItemClickListener(WidgetRecycleViewAdapter.OnItemClickListener l) {
        mAdapter.setOnItemClickListener(l);
    }

    private void back(Context context) {
        if (mOnClosePanelListener != null) {
            mOnClosePanelListener.onClose();
        }
    }

    public interface OnClosePanelListener {
        void onClose();
    }

    private void closeWindow(Context context) {
        // Hides both floating windows and then stops FloatWindowService; stopping the service runs
        // its onDestroy, which cancels the periodic home check.
        FloatWindowController.hideBigWindow(context);
        FloatWindowController.hideSmallWindow(context);
        Intent intent = new Intent(getContext(), FloatWindowService.class);
        context.stopService(intent);
    }


}
