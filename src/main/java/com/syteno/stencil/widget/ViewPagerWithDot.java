/*
 * The dot row is rebuilt from scratch by showDots whenever a page is selected, the adapter is set,
 * the adapter's data changes, or the view is attached. The data-set observer is registered only
 * while the view is attached: setAdapter registers it only when attached, onAttachedToWindow
 * registers it, and onDetachedFromWindow removes it. This keeps each registration paired with one
 * removal.
 */
package com.syteno.stencil.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.DensityUtil;

/**
 * A ViewPager with a row of dots along its bottom, one per page; the current page's dot is solid.
 */
public class ViewPagerWithDot extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showDots();
        }
    };
    private PagerAdapter adapter;

    public ViewPagerWithDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A ViewPager built in code has no id, and fragment-based pager adapters place their pages
        // by the container's id.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        // When detached, the observer is not registered on the old adapter, and the new one will
        // be registered on attach, so both steps are skipped.
        boolean attached = ViewCompat.isAttachedToWindow(this);
        if (attached && this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        pager.setAdapter(adapter);
        if (attached && adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showDots();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Data may have changed while detached with no observer listening, so the dots are rebuilt
        // here.
        showDots();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        super.onDetachedFromWindow();
    }

    public void setPageMargin(int marginPixels) {
        pager.setPageMargin(marginPixels);
    }

    public void setDotVisibility(int visibility) {
        dots.setVisibility(visibility);
    }

    public void setDotMarginBottom(int marginPixels) {
        ((LayoutParams) dots.getLayoutParams()).bottomMargin = marginPixels;
        // Changing the margin field alone does not move the row; requestLayout applies it.
        dots.requestLayout();
    }

    private void showDots() {
        // With no adapter the count is 0, and the dot row ends up empty.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Each dot is a 6dp square with half its size as margin on each side, giving a 6dp gap.
        // Example: 3 pages on page 1 give gray, white, gray.
        int size = DensityUtil.dp2px(getContext(), 6);
        dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dots.addView(dot, params);
        }
    }
}
