/*
 * Row spacing for a RecyclerView: every item gets a gap above it and equal side gaps three times
 * as wide, with none below.
 */
package com.tuya.smart.home.white.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syteno.stencil.app.StencilApp;

import unnamed.DensityUtil;

public class WhiteDeviceListItemDecoration extends RecyclerView.ItemDecoration {

    private final int fPadding;

    public WhiteDeviceListItemDecoration() {
        super();
        fPadding = DensityUtil.dp2px(StencilApp.context, 2.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, a base gap of 6px gives 6 on top, 18 left and right, and 0 at the bottom.
        int left = fPadding * 3;
        int right = left;
        outRect.set(left, fPadding, right, 0);
    }
}
