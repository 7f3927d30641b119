/*
 * Shows one name per task while a scene executes. updateData copies the list and notifies the
 * RecyclerView itself. Each row shows the wrapper's entity name, but when TuyaUser's device cache
 * has a device for the entity id that is offline, and the task status is nonzero, the device's own
 * name is shown instead.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景执行进度，动作列表
 */
public class SceneExecuteAdapter extends RecyclerView.Adapter<SceneExecuteAdapter.SceneExecuteViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private List<SceneTaskExecuteWrapper> mData;
    public static final String TAG = "SceneExecuteAdapter";

    public SceneExecuteAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    /**
     * dataList must be non-null, since addAll throws on null; the adapter notifies on its own.
     */
    public void updateData(List<SceneTaskExecuteWrapper> dataList) {
        mData.clear();
        mData.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public SceneExecuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneExecuteViewHolder(mLayoutInflater.inflate(R.layout.item_scene_excute, parent, false));
    }


    @Override
    public void onBindViewHolder(SceneExecuteViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    class SceneExecuteViewHolder extends RecyclerView.ViewHolder {
        TextView tvDevName;

        public SceneExecuteViewHolder(View itemView) {
            super(itemView);
            tvDevName = itemView.findViewById(R.id.tv_dev_name);
        }

        /**
         * Every branch writes the text, so a recycled row never shows the previous name.
         */
        public void update(SceneTaskExecuteWrapper wrapper) {
            if (!TextUtils.isEmpty(wrapper.getEntityName())) {
                tvDevName.setText(wrapper.getEntityName());
            } else {
                tvDevName.setText("");
            }

            // Offline device with a non-zero status shows the device's own name
            DeviceBean bean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
            // Entity ids not found in the device cache keep the entity name; the override needs
            // both offline and a status other than 0.
            if (bean != null) {
                if (!bean.getIsOnline() && wrapper.getStatus() != 0) {
                    tvDevName.setText(bean.getName());
                }
            }
        }
    }
}
