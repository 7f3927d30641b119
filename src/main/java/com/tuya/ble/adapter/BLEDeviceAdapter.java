/*
 * RecyclerView adapter that lists scanned Bluetooth devices by name and reports which one the user
 * wants to add. updateData replaces the whole backing list and redraws it. Each row's add button
 * carries its bean as a view tag, and one shared click listener reads that tag and forwards the
 * bean to the OnDeviceItemClick callback. A partial bind with a Bundle payload updates only the
 * row title.
 */
package com.tuya.ble.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.ble.bean.BLEConfigDevBean;
import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

public class BLEDeviceAdapter extends RecyclerView.Adapter<BLEDeviceAdapter.DeviceViewHolder> {
    private final LayoutInflater mLayoutInflater;

    /**
     * Created once and owned by the adapter. updateData clears and refills it instead of swapping
     * the reference, so anyone holding the list from getCurrentData sees later updates.
     */
    private List<BLEConfigDevBean> mData;
    private OnDeviceItemClick mOnDeviceItemClick;
    /**
     * One listener serves every row. The bean comes from the tag set in update, so a recycled view
     * always reports the bean bound to it last. Clicks that arrive before setOnDeviceItemClick is
     * called are dropped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnDeviceItemClick != null) {
                BLEConfigDevBean bean = (BLEConfigDevBean) v.getTag();
                mOnDeviceItemClick.onDeviceItemClick(bean);
            }
        }
    };

    public BLEDeviceAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    public void setOnDeviceItemClick(OnDeviceItemClick mOnDeviceItemClick) {
        this.mOnDeviceItemClick = mOnDeviceItemClick;
    }

    /**
     * Copies the entries of data into mData, so later changes to the caller's list do not reach
     * the adapter until the next call.
     */
    public void updateData(List<BLEConfigDevBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
        Log.d("BLEDeviceAdapter","updateData.."+mData.size());
        for (BLEConfigDevBean devBean : mData) {
            // only name and address, the bean's toString carries the auth key
            Log.d("BLEDeviceAdapter","devBean .."+devBean.getDeviceName()+", "+devBean.getAddress());
        }
    }

    public List<BLEConfigDevBean> getCurrentData() {
        return mData;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(mLayoutInflater.inflate(R.layout.item_ble_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and it is cast to Bundle; its key_device_name string
        // replaces the title. With no payload, the full bind runs.
        if (payloads != null && !payloads.isEmpty()) {
            Bundle bundle = (Bundle) payloads.get(0);
            String name = bundle.getString("key_device_name");
            holder.updateDeviceName(name);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAdd;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_ble_add);
            // The listener is attached once per holder, so only the add button triggers selection,
            // not the whole row.
            tvAdd.setOnClickListener(mOnClickListener);
        }

        public void updateDeviceName(String name) {
            tvTitle.setText(name);
        }

        public void update(BLEConfigDevBean bean) {
            itemView.setTag(bean);
            // A null device name is shown as the text null.
            tvTitle.setText(bean.getDeviceName() == null ? "null" : bean.getDeviceName());
            tvAdd.setTag(bean);
        }
    }

    public interface OnDeviceItemClick {
        void onDeviceItemClick(BLEConfigDevBean deviceBean);
    }
}
