/*
 * Backs a ListView of MenuBean rows. setData copies the given rows into the adapter's own list and
 * refreshes it. getView binds each row's title, subtitle, red dot and switch from its bean.
 * Toggling a switch writes the new mode back into that same bean (1 on, 2 off) and then tells the
 * listener, if one is set.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the personal center's menus (personal tab, settings, about): title, subtitle and, for a
 * row with switch mode 1 (on) or 2 (off), a switch.
 */
public class PersonalMenuAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The adapter's own copy of the rows. Changes to the caller's list only show after setData is
     * called again.
     */
    private final List<MenuBean> mMenus = new ArrayList<>();
    private OnMenuCheckedListener mCheckedListener;

    public interface OnMenuCheckedListener {
        void onMenuChecked(MenuBean menu, boolean checked);
    }

    public PersonalMenuAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MenuBean> menus) {
        mMenus.clear();
        // A null list clears the rows and shows an empty menu.
        if (menus != null) {
            mMenus.addAll(menus);
        }
        notifyDataSetChanged();
    }

    public void setOnMenuCheckedListener(OnMenuCheckedListener listener) {
        mCheckedListener = listener;
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.personal_item_menu, parent, false);
        final MenuBean menu = mMenus.get(position);
        ((TextView) view.findViewById(R.id.tv_menu_title)).setText(menu.getTitle());
        TextView subTitle = (TextView) view.findViewById(R.id.tv_menu_subtitle);
        subTitle.setText(menu.getSubTitle());
        // Only null hides the subtitle. An empty string keeps it visible.
        subTitle.setVisibility(menu.getSubTitle() == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.v_menu_red_dot).setVisibility(menu.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        Switch switchView = (Switch) view.findViewById(R.id.sw_menu);
        // The old listener is detached before setChecked. Otherwise binding a recycled row would
        // fire the previous row's listener, rewrite that row's bean and notify the listener for a
        // change the user never made.
        switchView.setOnCheckedChangeListener(null);
        // Mode 0 hides the switch, and any other mode shows it. Only mode 1 shows it checked, so
        // mode 2 shows unchecked.
        switchView.setVisibility(menu.getSwitchMode() == 0 ? View.GONE : View.VISIBLE);
        switchView.setChecked(menu.getSwitchMode() == 1);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, turning on a mode-2 row sets mode 1, so a later rebind keeps it
                // checked.
                menu.setSwitchMode(isChecked ? 1 : 2);
                if (mCheckedListener != null) {
                    mCheckedListener.onMenuChecked(menu, isChecked);
                }
            }
        });
        return view;
    }
}
