/*
 * Binds MenuBean entries to item_recycle_menu rows. updateData copies the given list into the
 * adapter's own one and redraws every row, and onBindViewHolder fills a row's title, subtitle and
 * switch and wires its click. Both listeners are read at bind time, so rows already bound keep
 * whatever listeners were set when they were bound.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings rows: title and subtitle, or a switch for rows whose switch mode is 1 (on) or 2 (off).
 * A click on a row goes to the menu listener, a toggle to the switch listener.
 */
public class RecycleMenuAdapter extends RecyclerView.Adapter<RecycleMenuAdapter.MenuHolder> {
    private final LayoutInflater inflater;
    private final List<MenuBean> data = new ArrayList<>();
    private OnMenuClickListener onMenuClickListener;
    private CompoundButton.OnCheckedChangeListener switchListener;

    public interface OnMenuClickListener {
        void onMenuClick(MenuBean bean);
    }

    public RecycleMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchListener = listener;
    }

    /**
     * The list is copied, so later changes to menuBeans reach the rows only through another
     * updateData.
     */
    public void updateData(List<MenuBean> menuBeans) {
        data.clear();
        data.addAll(menuBeans);
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(inflater.inflate(R.layout.item_recycle_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        final MenuBean bean = data.get(position);
        holder.title.setText(bean.getTitle());
        holder.subTitle.setText(bean.getSubTitle());
        // The subtitle is set on every row, switch or not; any other switch mode hides the switch.
        boolean isSwitch = bean.getSwitchMode() == 1 || bean.getSwitchMode() == 2;
        holder.switchView.setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        // The listener is detached first, because setChecked on a recycled row would otherwise
        // report the new bean's state to switchListener as though the user had toggled it.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(bean.getSwitchMode() == 1);
        // switchListener gets the button and its state, not the bean; mode 1 shows it on, mode 2
        // off.
        holder.switchView.setOnCheckedChangeListener(switchListener);
        // A new click listener each bind holds this row's bean, so a recycled row never reports
        // its previous entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final SwitchCompat switchView;

        MenuHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_menu_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_menu_sub_title);
            switchView = (SwitchCompat) itemView.findViewById(R.id.sw_menu);
        }
    }
}
