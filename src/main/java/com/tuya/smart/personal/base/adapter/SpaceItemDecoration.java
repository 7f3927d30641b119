/*
 * Item decoration that adds gaps around RecyclerView rows based on each item's position. The first
 * adapter item gets only a bottom gap. Every other item gets a top and a left gap, and a right gap
 * only at even layout positions.
 */
package com.tuya.smart.personal.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "SpaceItemDecoration";
    private int space;
    private int spaceCount;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }



    public SpaceItemDecoration(int space, int spaceCount) {
        this.space = space;
        this.spaceCount = spaceCount;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // An item that is not bound returns -1 here, so it falls into the else branch rather than
        // the first-item case.
        int pos = parent.getChildAdapterPosition(view);
        L.d(TAG, "pos---" + pos);
        if (pos == 0) {

            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            // For example, space 20 gives the first item a bottom gap of 15 and no other margin.
            outRect.bottom=space-5;
        } else {
            L.d(TAG, "childposition----" + parent.getChildLayoutPosition(view));
            // For example, space 20 gives top 20 and left 25. Right is also 25, but only when the
            // layout position is even (2, 4, …); odd positions get no right value set here.
            outRect.top = space;
            outRect.left = space + 5;
            if (parent.getChildLayoutPosition(view)%2==0){
                outRect.right = space+5;
            }



        }
    }
}
