/*
 * Reserves a gap of size pixels below each row in getItemOffsets and paints a rectangle into that
 * same gap in onDraw, so both ask isLast to agree on which rows get it. The line's colour, height
 * and margins are fixed once build hands the Builder's values to the private constructor.
 */
package com.tuya.smart.widget.recyclerView.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line of the given colour and height under every row of a vertical list but
 * the last, inset by a left and right margin. Built with {@link Builder}.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int leftMargin;
    private final int rightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        leftMargin = builder.leftMargin;
        rightMargin = builder.rightMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets space; with 5 items, positions 0 to 3 get size pixels below
        // them and position 4 gets none.
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With 16 px padding and a 24 px margin on each side of a 400 px wide list, the line runs
        // from x 40 to x 360.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The translation is added so the line moves with its row while the row is animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // A view when there is no adapter, or a view with no adapter position, such as one being
        // removed, counts as last, so it gets neither gap nor line.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    /**
     * Builder: color(color) sets the colour, margin(left, right) the margins in pixels,
     * sizeResId(dimenRes) the line height from a dimension resource, and build() builds the
     * decoration.
     */
    public static class Builder {
        private final Context context;
        private int color = 0xFFE0E0E0;
        /**
         * Height defaults to 1 pixel; sizeResId replaces it with the resource's value as whole
         * pixels.
         */
        private int size = 1;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public Builder sizeResId(int sizeRes) {
            size = context.getResources().getDimensionPixelSize(sizeRes);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
