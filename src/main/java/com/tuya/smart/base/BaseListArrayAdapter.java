/*
 * getView inflates the layout only when no recycled row is offered. It then creates a holder
 * through view2Holder and stores it in the row's tag. A recycled row reuses the holder from its
 * tag. Every call then binds the item at that position through bindView.
 */
package com.tuya.smart.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import unnamed.BaseViewHolder;

/**
 * List adapter whose rows are inflated from one layout and bound through a view holder kept in the
 * row's tag.
 */
public abstract class BaseListArrayAdapter<T> extends ArrayAdapter<T> {
    private final int resource;
    private final LayoutInflater inflater;

    public BaseListArrayAdapter(Context context, int resource, List<T> data) {
        super(context, resource, data);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            // Passing the parent lets the layout's params apply, while false leaves attaching the
            // row to the list.
            convertView = inflater.inflate(resource, parent, false);
            holder = view2Holder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds because every row this adapter hands out was tagged with a holder
            // above.
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    protected abstract BaseViewHolder view2Holder(View view);

    protected abstract void bindView(BaseViewHolder viewHolder, T data);
}
