package com.syteno.stencil.adapter;

import android.support.v7.widget.RecyclerView;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * Header and footer wrapper whose headers can also be taken out again.
 */
public class TuyaHeaderAndFooterWrapper<T> extends HeaderAndFooterWrapper {

    public TuyaHeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void removeAllHeaderView() {
        mHeaderViews.clear();
    }

    /**
     * Removes the header at that position and announces it.
     */
    public void removeHeaderViewWithNotify(int position) {
        if (position >= 0 && position < mHeaderViews.size()) {
            mHeaderViews.removeAt(position);
            notifyItemRemoved(position);
        }
    }
}
