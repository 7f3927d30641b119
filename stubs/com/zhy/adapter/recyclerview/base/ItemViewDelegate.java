// Stand-in for the zhy RecyclerView adapter library (base.ItemViewDelegate): one row type of a MultiItemTypeAdapter.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    /** Layout inflated for rows of this type. */
    int getItemViewLayoutId();

    /** Whether the item at this position is shown by this delegate. */
    boolean isForViewType(T item, int position);

    /** Binds the item to a row created from this delegate's layout. */
    void convert(ViewHolder holder, T item, int position);
}
