/*
 * Shows a list of devices in a RecyclerView, each row inflated from recycler_taste_device_item and
 * filled from a DeviceBean with its icon and name. Items are stored as Object and cast to
 * DeviceBean when a row is bound, so the list may hold only DeviceBean instances. One shared click
 * listener forwards taps on a row's info area or detail button to the registered
 * OnDeviceItemClick, passing the item read back from the tapped view's tag. setData swaps in a new
 * list and redraws every row.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.ImageLoader;

public class TasteCenterAdapter extends RecyclerView.Adapter<TasteCenterAdapter.TasteCenterViewHolder> {
    private Context mContext;
    private List<Object> mDeviceList;
    private OnDeviceItemClick mOnDeviceItemClick;
    /**
     * Reads the item that updateDeviceData stored as the view's tag. Taps are ignored while no
     * OnDeviceItemClick is set, and only the two listed view ids are forwarded.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnDeviceItemClick == null) {
                return;
            }
            if (v.getId() == R.id.ll_device_info || v.getId() == R.id.tv_gotodev_detail) {
                mOnDeviceItemClick.onItemClick(v.getTag());
            }
        }
    };

    @Override
    public TasteCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_taste_device_item, parent, false);
        return new TasteCenterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TasteCenterViewHolder holder, int position) {
        // The list must be non-null and every element must be a DeviceBean, or the cast in
        // updateDeviceData throws ClassCastException.
        holder.updateDeviceData(mDeviceList.get(position));
    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        mOnDeviceItemClick = onDeviceItemClick;
    }
    public interface OnDeviceItemClick {
        void onItemClick(Object item);
    }

    public void setData(List<Object> beans) {
        // Keeps the caller's list reference, so later edits to that list reach the screen only
        // after another notify call.
        this.mDeviceList = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor or setData was given a null list.
        return mDeviceList.size();
    }

    public TasteCenterAdapter(Context context, List<Object> deviceList) {
        this.mContext = context;
        this.mDeviceList = deviceList;
    }


    class TasteCenterViewHolder extends RecyclerView.ViewHolder {

        ImageView tvDeviceIcon;
        TextView tvDevice;
        TextView tvDetailBtn;

        LinearLayout llDeviceInfo;

        public TasteCenterViewHolder(View itemView) {
            super(itemView);
            tvDeviceIcon = (ImageView) itemView.findViewById(com.syteno.stencil.R.id.iv_device_icon);
            tvDevice = (TextView) itemView.findViewById(com.syteno.stencil.R.id.tv_device);
            tvDetailBtn = (TextView) itemView.findViewById(R.id.tv_gotodev_detail);
            llDeviceInfo = (LinearLayout) itemView.findViewById(R.id.ll_device_info);
            // The info area gets its listener once, when the holder is created; the detail button
            // gets it on each bind instead.
            llDeviceInfo.setOnClickListener(mOnClickListener);
        }

        public void updateDeviceData(Object data) {
            DeviceBean deviceBean = (DeviceBean) data;
            ImageLoader.getInstance().load(deviceBean.getIconUrl()).into(tvDeviceIcon);
            tvDevice.setText(deviceBean.getName());
            // Tags are reset on every bind so a recycled holder reports its current item rather
            // than the one it showed before.
            tvDeviceIcon.setTag(data);
            tvDetailBtn.setTag(data);
            tvDevice.setTag(data);
            llDeviceInfo.setTag(data);
            tvDetailBtn.setOnClickListener(mOnClickListener);

        }
    }
}
