/*
 * Keeps a list of data items and a cache of view holders that a custom layout requests by
 * position. obtainViewHolder reuses the cached holder at a position or creates a new one. A new
 * holder is passed to the change listener's addView, added to the cache and given the shared click
 * listener. setData replaces the items and calls the listener's onChange. setOnDataChangedListener
 * must be called before any holder is created, because addView is called on that listener without
 * a null check.
 */
package com.syteno.stencil.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowAdapter<VH extends FlowAdapter.BaseViewHolder, T> {
    public interface OnAdapterDataChanged {
        void onChange();
        void addView(View view);
    }

    public abstract static class BaseViewHolder<T> {
        public final View itemView;

        public BaseViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }

            this.itemView = itemView;
        }

        /**
         * The tag set here is what the shared click listener later passes as the bean, so each
         * click reports the item last bound to that view.
         */
        public void bindData(T data) {
            itemView.setTag(data);
            onBindData(data);
        }

        protected abstract void onBindData(T data);
    }

    public interface OnSceneItemClickListener {
        void onItemClick(View v, Object bean);
    }
    protected int itemWidth = 0;
    protected int itemAdjust = 0;
    private OnSceneItemClickListener itemClickListener;
    /**
     * One listener instance is shared by every holder's view; it reads the view's tag, so it needs
     * no per-holder state.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, v.getTag());
            }
        }
    };
    private List<VH> viewHolders = new ArrayList<>();
    protected List<T> dataList = new ArrayList<>();
    private OnAdapterDataChanged dataChangedListener;
    public FlowAdapter() {
        // StencilApp.context must already be set when an adapter is constructed, because the
        // adjustment is read from its resources here.
        itemAdjust = StencilApp.context.getResources().getDimensionPixelSize(R.dimen.home_item_adjust);

    }

    public void setParentWidth(final int parentWidth) {
        // Subclasses use itemWidth for item sizing; for example, a parent width of 1080 with an
        // adjustment of 40 gives 1040.
        itemWidth = parentWidth - itemAdjust;
    }

    public void setOnItemClickListener(OnSceneItemClickListener listener) {
        itemClickListener = listener;
    }


    public abstract VH createViewHolder(ViewGroup parent);


    public void bindViewHolder(VH holder, final int position) {
        holder.bindData(dataList.get(position));
    }

    public void setData(final List<T> data) {
        dataList.clear();
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not seen; a null list makes addAll throw.
        dataList.addAll(data);
        notifyDataChanged();
    }

    public BaseViewHolder obtainViewHolder(ViewGroup parent, int position) {
        VH viewHolder;
        // A holder is created and appended only when position is at or past the cache size; for
        // example, with three cached holders, position 3 appends a fourth and position 1 returns
        // the second.
        if (viewHolders.isEmpty() || position >= viewHolders.size()) {
            viewHolder = createViewHolder(parent);
            dataChangedListener.addView(viewHolder.itemView);
            viewHolders.add(viewHolder);
            viewHolder.itemView.setOnClickListener(clickListener);
        } else {
            viewHolder = viewHolders.get(position);
        }

        return viewHolder;
    }

    public int getItemCount() {
        return dataList.size();
    }

    public int getViewHolderCount() {
        return viewHolders.size();
    }


    public void notifyDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onChange();
        }
    }

    public void setOnDataChangedListener(OnAdapterDataChanged listener) {
        dataChangedListener = listener;
    }


}
