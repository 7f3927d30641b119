/*
 * Feeds list-style views a row per SceneDevBean, showing its icon, its name and a status dot. The
 * adapter stores the list passed to it, not a copy, so callers changing that list must notify.
 * Each convertView keeps its DeviceViewHolder as its tag. The dot reflects online state, looked up
 * by device id in TuyaUser's device instance, and the bean's share flag.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneDevBean;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ImageLoader;

/**
 * 设备列表的adapter
 */
public class SceneDeviceAdapter extends BaseAdapter {
    protected int mResource;
    protected List<SceneDevBean> mData;
    protected LayoutInflater mInflater;
    protected Context mContext;

    /**
     * data must be non-null, since getCount calls size on it directly.
     */
    public SceneDeviceAdapter(Context context, int resource, List<SceneDevBean> data) {
        mContext = context;
        mResource = resource;
        mData = data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevBean devBean = mData.get(position);
        DeviceViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, null);
            viewHolder = new DeviceViewHolder(convertView);
            // The holder is stored as the tag so that a recycled convertView reuses its looked-up
            // child views.
            convertView.setTag(viewHolder);
        } else {
            // Reuse assumes every convertView passed back was created by this method.
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }
        viewHolder.bind((SceneDevBean) devBean);

        return convertView;
    }

    public List<SceneDevBean> getData() {
        return mData;
    }

    /**
     * Swaps in the new list reference and redraws.
     */
    public void setData(List<SceneDevBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 每一项的item
     */
    public class DeviceViewHolder extends BaseViewHolder<SceneDevBean> {

        public ImageView ivDeviceListDot;
        public ImageView ivDeviceIcon;
        public TextView tvDevice;

        public DeviceViewHolder(View contentView) {
            super(contentView);
            ivDeviceListDot = (ImageView) contentView.findViewById(R.id.iv_device_list_dot);
            ivDeviceIcon = (ImageView) contentView.findViewById(R.id.iv_device_icon);
            tvDevice = (TextView) contentView.findViewById(R.id.tv_device);
        }

        @Override
        public void bind(SceneDevBean gwWrapperBean) {
            ImageLoader.getInstance().load(gwWrapperBean.getIconUrl()).into(ivDeviceIcon);

            String devName = gwWrapperBean.getName();
            String runtimeEnv = gwWrapperBean.getRuntimeEnv();
            // Only a runtime environment equal to "pre" appends the env_preview string to the
            // name; any other value, null or empty, leaves the name as it is.
            if (!TextUtils.isEmpty(runtimeEnv) && "pre".equals(runtimeEnv)) {
                devName = devName + mContext.getString(R.string.env_preview);
            }
            tvDevice.setText(devName);

            //if is online show green dot / gray dot
            DeviceBean bean = TuyaUser.getDeviceInstance().getDev(gwWrapperBean.getDevId());
            // Picks one of four drawables from online state and share flag. A device missing from
            // TuyaUser's cache counts as offline, so a shared unknown device gets
            // ty_devicelist_share_gray.
            int dotResId;
            if (bean != null && bean.getIsOnline()) {
                if (gwWrapperBean.isShare()) {
                    dotResId = R.drawable.ty_devicelist_share_green;
                } else {
                    dotResId = R.drawable.ty_devicelist_dot_green;
                }
            } else {
                if (gwWrapperBean.isShare()) {
                    dotResId = R.drawable.ty_devicelist_share_gray;
                } else {
                    dotResId = R.drawable.ty_devicelist_dot_gray;
                }
            }
            ivDeviceListDot.setImageResource(dotResId);
        }
    }
}
