/*
 * Splits a flat list of widget items into pages of up to eight and serves each page as a
 * RecyclerView with a four-column grid and its own WidgetRecycleViewAdapter. update reuses the
 * existing page views in order, adds or trims pages as needed, then calls notifyDataSetChanged.
 * getItemPosition reports any page no longer held as POSITION_NONE. Clicks from every page go
 * through one inner listener. It forwards them to whichever listener setOnItemClickListener last
 * set, so that listener can be changed after the pages exist.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.WidgetItemBean;

import java.util.ArrayList;
import java.util.List;

public class WidgetPagerAdapter extends PagerAdapter {
    /**
     * With the four-column grid, a full page fills two rows.
     */
    public final static int ITEM_CONUT_ONE_PAGE = 8;

    private List<WidgetItemBean> mItemList;
    private List<RecyclerView> mViewList;
    private WidgetRecycleViewAdapter.OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public WidgetPagerAdapter(Context context) {
        mItemList = new ArrayList<>();
        mViewList = new ArrayList<>();
        mContext = context;
    }

    public void setOnItemClickListener(WidgetRecycleViewAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A null list is ignored. Existing page views are reused in order. Pages beyond the new page
     * count are removed from mViewList. For example, 20 items make three pages of 8, 8 and 4; a
     * later update with 5 items refills page one and removes the other two.
     */
    public void update(List<WidgetItemBean> dataList) {
        if (dataList != null) {
            int curViewIndex = 0;
            int count = 0;

            // i moves in page-sized steps and the inner loop copies at most eight items from it;
            // for example, 9 items give i = 0 (eight items) and i = 8 (one item).
            for (int i = 0; i < dataList.size(); i += ITEM_CONUT_ONE_PAGE) {
                int index = i;
                List<WidgetItemBean> curGroupDataList = new ArrayList<>();
                count = 0;
                while (count < ITEM_CONUT_ONE_PAGE && index < dataList.size()) {
                    curGroupDataList.add(dataList.get(index));
                    index++;
                    count++;
                }

                RecyclerView curView;
                // A new page view is built only when no view exists yet at this page index;
                // otherwise the existing one is refilled.
                if (curViewIndex >= mViewList.size()) {
                    curView = new RecyclerView(mContext);
                    GridLayoutManager mgr = new GridLayoutManager(mContext, 4);
                    curView.setLayoutManager(mgr);
                    // mRecycleItemClickListener is a field initialised when the adapter is
                    // constructed, so it is already set here even though it is declared further
                    // down.
                    WidgetRecycleViewAdapter curViewAdapter = new WidgetRecycleViewAdapter(mContext, mRecycleItemClickListener);
                    curView.setAdapter(curViewAdapter);
                    mViewList.add(curView);
                } else {
                    curView = mViewList.get(curViewIndex);
                }
                curViewIndex++;

                ((WidgetRecycleViewAdapter) curView.getAdapter()).updateData(curGroupDataList);
            }
            // Trimming from the end keeps the surviving pages at the same indexes. An empty list
            // skips the loop above and removes every page, leaving a count of zero.
            while (mViewList.size() > curViewIndex) {
                mViewList.remove(mViewList.size() - 1);
            }
            notifyDataSetChanged();
        }
    }
    private final WidgetRecycleViewAdapter.OnItemClickListener mRecycleItemClickListener = new WidgetRecycleViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(DpOperateBean bean) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean);
            }
        }
    };

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The RecyclerView itself is the page key returned to the pager, which is why
        // isViewFromObject compares by identity.
        RecyclerView view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages still in mViewList keep their current index. Pages dropped by update return
        // POSITION_NONE, so the pager discards them after notifyDataSetChanged.
        int index = mViewList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the container; it stays in mViewList and is reused if its
        // page is instantiated again.
        container.removeView((View) object);
    }
}
