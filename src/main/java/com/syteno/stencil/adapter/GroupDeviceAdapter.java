/*
 * Lists the devices of a group, one row each, with the device icon loaded from its URL, its name,
 * and a dot that shows whether the item is checked. view2Holder wraps a row view in a
 * DeviceViewHolder. bindView forwards each item to that holder's bind, which fills the three
 * views. Every item must carry a non-null inner device bean, because bind reads the icon URL and
 * name from it.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.base.BaseListArrayAdapter;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.syteno.stencil.R;

import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.ImageLoader;

public class GroupDeviceAdapter extends BaseListArrayAdapter<GroupDeviceBean> {

    private static final String TAG = "GroupDeviceAdapter";

    public GroupDeviceAdapter(Context context, int resource, List<GroupDeviceBean> data) {
        super(context, resource, data);
    }

    public class DeviceViewHolder extends BaseViewHolder<GroupDeviceBean> {

        public ImageView dotView;
        public ImageView iconView;
        public TextView nameView;

        /**
         * The three child views are looked up once per row here, so bind only sets their content.
         */
        public DeviceViewHolder(View contentView){
            super(contentView);
            dotView = (ImageView) contentView.findViewById(R.id.iv_device_list_dot);
            iconView = (ImageView) contentView.findViewById(R.id.iv_device_icon);
            nameView = (TextView) contentView.findViewById(R.id.tv_device);
        }


        @Override
        public void bind(GroupDeviceBean deviceBean) {
            ImageLoader.getInstance().load(deviceBean.getDeviceBean().getIconUrl()).into(iconView);
            nameView.setText(deviceBean.getDeviceBean().getName());
            // Both branches set an image, so the dot always matches the checked flag of the item
            // being bound, whatever it showed before.
            dotView.setImageResource(deviceBean.isChecked() ? R.drawable.ty_group_selected : R.drawable.ty_group_un_select);

        }
    }

    @Override
    protected BaseViewHolder view2Holder(View view) {
        return new DeviceViewHolder(view);
    }

    @Override
    protected void bindView(BaseViewHolder viewHolder, GroupDeviceBean data) {
        viewHolder.bind(data);
    }

}
