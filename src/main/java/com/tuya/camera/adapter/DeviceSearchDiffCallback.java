/*
 * Compares an old and a new list of DeviceSearchBean for DiffUtil and, for a changed row, packs
 * the new name, device status and operate status into a Bundle for DeviceSearchAdapter's payload
 * bind. Both lists are held by reference, so they must not change while the diff runs.
 */
package com.tuya.camera.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import com.syteno.stencil.bean.config.DeviceSearchBean;

import java.util.List;

public class DeviceSearchDiffCallback extends DiffUtil.Callback {

    /**
     * Bundle keys shared with DeviceSearchAdapter's payload bind.
     */
    public static final String KEY_DEVICE_NAME = "key_device_name";
    public static final String KEY_DEVICE_STATUS = "key_device_status";
    public static final String KEY_OPERATE_STATUS = "key_operate_status";

    private List<DeviceSearchBean> mOldData;
    private List<DeviceSearchBean> mNewData;

    public DeviceSearchDiffCallback(List<DeviceSearchBean> oldData, List<DeviceSearchBean> newData) {
        mOldData = oldData;
        mNewData = newData;
    }

    @Override
    public int getOldListSize() {
        return mOldData != null ? mOldData.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewData != null ? mNewData.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        DeviceSearchBean oldItem = mOldData.get(oldItemPosition);
        DeviceSearchBean newItem = mNewData.get(newItemPosition);
        // What counts as the same device is whatever DeviceSearchBean.equals decides.
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DeviceSearchBean oldData = mOldData.get(oldItemPosition);
        DeviceSearchBean newData = mNewData.get(newItemPosition);
        // Compares the two statuses with == and ignores the name, so a row whose only change is
        // its name is reported as unchanged and is not rebound.
        return oldData.getStatus() == newData.getStatus() && oldData.getOperateStatus() == newData.getOperateStatus();
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        DeviceSearchBean newItem = mNewData.get(newItemPosition);
        Bundle diffBundle = new Bundle();
        if (!areContentsTheSame(oldItemPosition, newItemPosition)) {
            diffBundle.putString(KEY_DEVICE_NAME, newItem.getName());
            diffBundle.putInt(KEY_DEVICE_STATUS, newItem.getStatus().getValue());
            diffBundle.putInt(KEY_OPERATE_STATUS, newItem.getOperateStatus().getValue());
        }

        // Returns null when the contents match; otherwise all three values are sent, not only the
        // ones that changed.
        return diffBundle.size() == 0 ? null : diffBundle;
    }
}
