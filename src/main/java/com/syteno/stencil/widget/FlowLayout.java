/*
 * onMeasure and onLayout apply the same wrapping rule to the visible children. A child starts a
 * new row when the row already holds something and the child's width plus its margins would pass
 * the width inside the padding. Each row is as tall as its tallest child, margins included.
 * Measuring adds up the row heights and keeps the widest row; layout places the children along the
 * same rows. Any data change runs onChange and then requestLayout, which leads to a new measure
 * and layout.
 */
package com.syteno.stencil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.adapter.FlowAdapter;

/**
 * Lays its children out left to right, wrapping to a new row when a child no longer fits. The
 * children are the item views of a {@link FlowAdapter}: on every data change the adapter's holders
 * are bound by position, and the views beyond the item count are hidden.
 */
public class FlowLayout extends ViewGroup implements FlowAdapter.OnAdapterDataChanged {

    private FlowAdapter adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }

    /**
     * Drops the previous adapter's views, listens to the new adapter and shows its current data.
     */
    public void setAdapter(FlowAdapter adapter) {
        // Clears the old adapter's item views before switching. An old adapter keeps this view as
        // its listener, because only a non-null new adapter replaces it.
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
            onChange();
        }
    }

    @Override
    public void onChange() {
        // After setAdapter(null), a previous adapter can still call here; the null field ends that
        // call.
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // The hiding loop below treats child i as the view of position i, so each holder's
            // itemView must be the child at its position's index.
            FlowAdapter.BaseViewHolder holder = adapter.obtainViewHolder(this, i);
            adapter.bindViewHolder(holder, i);
            holder.itemView.setVisibility(VISIBLE);
        }
        // Example: 5 children and 3 items means children 3 and 4 become GONE, and measure and
        // layout then skip them.
        for (int i = count; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit (UNSPECIFIED), nothing ever wraps and every child sits on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Used width and height are passed as 0, so each child may be as wide as the whole
            // inner width, less its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a child wider than the row alone on its own row instead
            // of leaving an empty row. Example with a limit of 100 and widths 40, 40, 30: the
            // first row ends at 80, 80 + 30 > 100 wraps the third child, and usedWidth is 80.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        // resolveSize clips the wanted size to an EXACTLY or AT_MOST spec.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the same limit as onMeasure in view coordinates: x starts at the left padding,
        // so x > getPaddingLeft() plays the role of lineWidth > 0.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            // Row height includes the vertical margins, matching the heights summed in onMeasure.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Together with the generate methods below, this ensures every child carries
        // MarginLayoutParams, which measure and layout cast to.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
