/*
 * Lists devices found during a device search in a RecyclerView, one row per DeviceSearchBean, and
 * reports taps back through OnDeviceItemClick. A row is bound either fully from its bean or, when
 * DeviceSearchDiffCallback supplies a Bundle payload, from the name and status values in that
 * Bundle. Each bind stores the bean as the tag of the row and of its status text, so one shared
 * click listener can tell which device was tapped. Device status is applied before operate status
 * because the operate-status step is skipped while the main-device marker is showing.
 */
package com.tuya.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.config.DeviceSearchBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class DeviceSearchAdapter extends RecyclerView.Adapter<DeviceSearchAdapter.DeviceViewHolder> {

    /**
     * Row data, indexed by adapter position.
     */
    private List<DeviceSearchBean> mData;

    private final LayoutInflater mLayoutInflater;

    private OnDeviceItemClick mOnDeviceItemClick;

    private Context mContext;

    public DeviceSearchAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<>();
        this.mContext = context;

    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        mOnDeviceItemClick = onDeviceItemClick;
    }

    /**
     * Calls no notify method, so rows on screen change only when the caller dispatches an update.
     * Passing the list returned by getCurrentData empties the adapter, because that list is
     * cleared before it is copied from.
     */
    public void updateData(List<DeviceSearchBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    /**
     * Returns the live backing list, so a later updateData also changes what the caller holds.
     */
    public List<DeviceSearchBean> getCurrentData() {
        return mData;
    }

    /**
     * Shared by every row: the bean comes from the clicked view's tag, and the click is dropped
     * when no OnDeviceItemClick is registered.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnDeviceItemClick != null) {
                DeviceSearchBean devData = (DeviceSearchBean) v.getTag();
                mOnDeviceItemClick.onItemClick(devData);
            }

        }
    };

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceViewHolder holder = new DeviceViewHolder(mLayoutInflater.inflate(R.layout.item_device_config_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    /**
     * Only the first payload is read, and it is cast to the Bundle that
     * DeviceSearchDiffCallback.getChangePayload builds.
     */
    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle)payloads.get(0);
            // The tags are replaced with the current bean, so a click reports the new object
            // rather than the one from the earlier bind.
            holder.itemView.setTag(mData.get(position));
            holder.tvStatus.setTag(mData.get(position));
            String name = bundle.getString(DeviceSearchDiffCallback.KEY_DEVICE_NAME);
            // -1 is only a fallback, because the callback's Bundle carries all three keys whenever
            // it is non-null.
            int deviceStatus = bundle.getInt(DeviceSearchDiffCallback.KEY_DEVICE_STATUS, -1);
            // Must run before updateOperateStatus, which reads the ivStatus visibility that this
            // call sets.
            holder.updateDeviceStatus(deviceStatus);
            holder.updateOperateStatus(bundle.getInt(DeviceSearchDiffCallback.KEY_OPERATE_STATUS, -1));
            holder.updateDeviceName(name, deviceStatus);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        TextView tvStatus;

        ImageView ivIcon;

        View ivStatus;

        View mPbConfiguring;

        public DeviceViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStatus = itemView.findViewById(R.id.tv_device_status);
            ivIcon = itemView.findViewById(R.id.iv_device_icon);
            ivStatus = itemView.findViewById(R.id.iv_status);
            mPbConfiguring = itemView.findViewById(R.id.pb_configuring);
            tvStatus.setOnClickListener(mOnClickListener);
        }

        /**
         * Appends the bound-marker string only for ALWAYS_OTHERS_CONFIG; other statuses show the
         * name unchanged.
         */
        public void updateDeviceName(String name, int status) {
            String showName = name;
            if (status == DeviceSearchBean.DEVICE_STATUS.ALWAYS_OTHERS_CONFIG.getValue()) {
                showName += mContext.getString(R.string.pps_camera_bound);
            }
            tvTitle.setText(showName);
        }

        /**
         * Does nothing while ivStatus is visible, so a main-device row never shows the progress
         * view or the status text. CONFIGURING hides the status text with INVISIBLE, which keeps
         * its space, and shows the progress view; values other than the three listed change
         * nothing.
         */
        public void updateOperateStatus(int operateStatus) {
            if (ivStatus.getVisibility() != View.VISIBLE) {
                if (operateStatus == DeviceSearchBean.OPERATE_STATUS.CONFIGURING.getValue()) {
                    tvStatus.setVisibility(View.INVISIBLE);
                    mPbConfiguring.setVisibility(View.VISIBLE);
                } else if (operateStatus == DeviceSearchBean.OPERATE_STATUS.FORBID.getValue()) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.list_config_operate_forbid));
                    mPbConfiguring.setVisibility(View.GONE);
                } else if (operateStatus == DeviceSearchBean.OPERATE_STATUS.NORMAL.getValue()) {
                    tvStatus.setVisibility(View.VISIBLE);
                    mPbConfiguring.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only ALWAYS_MAIN_CONFIG makes the whole row clickable; the other two states clear the
         * row listener, which leaves the status text as the tap target. Other values change
         * nothing.
         */
        public void updateDeviceStatus(int status) {
            if (status == DeviceSearchBean.DEVICE_STATUS.ALWAYS_MAIN_CONFIG.getValue()) { // main device
                ivStatus.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                mPbConfiguring.setVisibility(View.GONE);
                itemView.setOnClickListener(mOnClickListener);
            } else if (status == DeviceSearchBean.DEVICE_STATUS.WAIT_CONFIG.getValue()) { // add
                ivStatus.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.pps_option_add);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.list_config_operate_normal));
                itemView.setOnClickListener(null);
            } else if (status == DeviceSearchBean.DEVICE_STATUS.ALWAYS_OTHERS_CONFIG.getValue()) { // others
                ivStatus.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.pps_option_view);
                tvStatus.setTextColor(Color.RED);
                itemView.setOnClickListener(null);
            }
        }

        /**
         * A null name is shown as the text "null", and the icon is loaded only when the bean has a
         * non-empty URL.
         */
        public void update(DeviceSearchBean devBean) {
            itemView.setTag(devBean);
            tvStatus.setTag(devBean);
            updateDeviceName(devBean.getName() == null ? "null" : devBean.getName(), devBean.getStatus().getValue());
            updateDeviceStatus(devBean.getStatus().getValue());
            updateOperateStatus(devBean.getOperateStatus().getValue());

            String url = devBean.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().load(Uri.parse(url)).into(ivIcon);
            }
        }
    }

    public interface OnDeviceItemClick {
        void onItemClick(DeviceSearchBean devBean);
    }
}
