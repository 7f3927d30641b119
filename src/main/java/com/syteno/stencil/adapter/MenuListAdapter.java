/*
 * Shows each MenuBean's title in the platform's one-line list row, reusing a recycled row when the
 * list offers one.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * A plain list of menu entries, each showing its title.
 */
public class MenuListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<MenuBean> data;

    public MenuListAdapter(Context context, ArrayList<MenuBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only swaps the list and notifies nothing, so the caller calls notifyDataSetChanged for the
     * rows to change.
     */
    public void setData(ArrayList<MenuBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false gives the row its layout parameters without adding it; the
            // list adds it.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        return convertView;
    }
}
