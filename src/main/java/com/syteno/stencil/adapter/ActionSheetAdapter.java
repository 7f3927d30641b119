/*
 * Shows each PanelMenuBean of a list as a padded TextView with the bean's string id as its text,
 * and gives the bean's own id as the item id.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.bean.PanelMenuBean;

import java.util.List;

/**
 * The choices of an action sheet, one text row each.
 */
public class ActionSheetAdapter extends BaseAdapter {
    private final List<PanelMenuBean> items;
    private final Context context;

    public ActionSheetAdapter(List<PanelMenuBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PanelMenuBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the beans, so two beans with the same id give equal item ids.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // setPadding takes pixels, so 32 gives smaller rows on denser screens.
        view.setPadding(32, 32, 32, 32);
        view.setText(getItem(position).getStringId());
        return view;
    }
}
