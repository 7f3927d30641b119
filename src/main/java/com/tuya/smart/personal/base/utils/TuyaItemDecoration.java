/*
 * Reserves and paints a divider after every row except the adapter's last. getItemOffsets adds
 * size pixels below a row in a vertical list, or to its right in a horizontal one. onDraw paints a
 * rectangle of the same thickness in that gap for each attached child. Both use hasDivider and
 * vertical, so the reserved gap and the painted line always agree. Orientation is read from the
 * layout manager on every call.
 */
package com.tuya.smart.personal.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.personal.R;

/**
 * Divider between the rows of a linear list: a thin line after each item but the adapter's last,
 * under the row in a vertical list and to its right in a horizontal one.
 */
public class TuyaItemDecoration extends RecyclerView.ItemDecoration {

    private final LinearLayoutManager layoutManager;
    private final RecyclerView.Adapter adapter;
    private final Paint paint = new Paint();
    private final int size;

    public TuyaItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        // Color and thickness are read once, at construction.
        paint.setColor(recyclerView.getResources().getColor(R.color.widget_item_divider));
        size = recyclerView.getResources().getDimensionPixelSize(R.dimen.widget_item_divider_height);
    }

    private boolean vertical() {
        return layoutManager.getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, and the last item, get no gap and no line. For example,
        // with 5 items, positions 0 to 3 get a divider and 4 does not.
        return position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (vertical()) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (vertical()) {
                // Adding translationY makes the line follow a row while it animates. The line
                // spans the list's width inside its paddings.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
