/*
 * RecyclerView adapter for the devices added in a bind flow. Each row shows a device's icon and
 * name and a rename control that forwards the row's name view and bean to the registered
 * OnItemRenameOnClickLisenter. The list given to the constructor is kept and edited in place by
 * setData, and getData hands out that same list.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

import unnamed.ImageLoader;

public class DevConfigSuccessAdapter extends RecyclerView.Adapter<DevConfigSuccessAdapter.DevConfigSuccessViewHolder> {

    private final Context mContext;
    private final List<DevConfigFacadeBean> mFacadeBeans;
    private OnItemRenameOnClickLisenter mOnItemClickListener;

    public DevConfigSuccessAdapter(Context context, List<DevConfigFacadeBean> personBeanList) {
        this.mContext = context;
        // The caller's list is not copied, so whoever passed it sees every later setData change.
        this.mFacadeBeans = personBeanList;
    }

    @Override
    public DevConfigSuccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.recycler_dev_add_success, parent, false);
        return new DevConfigSuccessViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(final DevConfigSuccessViewHolder holder, final int position) {
        // The bean is captured per bind, so a rename click acts on the device the row showed when
        // it was last bound.
        final DevConfigFacadeBean devConfigFacadeBean = mFacadeBeans.get(position);
        ImageLoader.getInstance().load(devConfigFacadeBean.getIconUrl()).into(holder.mDevIcon);
        holder.deviceName.setText(devConfigFacadeBean.getName());
        holder.mRenameDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be registered with setmOnItemClickListener before any rename
                // can be clicked.
                mOnItemClickListener.onRenameClick(holder.deviceName, devConfigFacadeBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFacadeBeans.size();
    }

    public void setData(List<DevConfigFacadeBean> data) {
        // Clearing first means a null argument leaves an empty list. No change notification is
        // sent here, so the caller must notify, as MultiEZConifgActivity does with DiffUtil.
        mFacadeBeans.clear();
        if (data != null) {
            mFacadeBeans.addAll(data);
        }
    }

    public List<DevConfigFacadeBean> getData() {
        return mFacadeBeans;
    }

    public void setmOnItemClickListener(OnItemRenameOnClickLisenter mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface OnItemRenameOnClickLisenter {
        void onRenameClick(TextView name, DevConfigFacadeBean bean);
    }

    static class DevConfigSuccessViewHolder extends RecyclerView.ViewHolder {

        final TextView deviceName;
        final ImageView mDevIcon;
        final TextView mRenameDev;

        DevConfigSuccessViewHolder(View itemView) {
            super(itemView);
            deviceName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            mDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            mRenameDev = (TextView) itemView.findViewById(R.id.tv_rename_dev);
        }
    }
}
