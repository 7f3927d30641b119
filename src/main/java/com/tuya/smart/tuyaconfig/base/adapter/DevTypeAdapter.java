/*
 * ListView adapter for device types; each row shows an icon loaded by ImageLoader, a name and a
 * divider below it except on the last row. With five items, position 4 gives 5 == 4 + 1, so only
 * that row hides the divider. Data is replaced wholesale through setData.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.ViewFinder;

public class DevTypeAdapter extends BaseAdapter {

    private static final String TAG = "SharedReceivedAdapter";
    private final LayoutInflater mInflater;
    private List<DeviceTypeBeanWrapper> mDataList = new ArrayList<>();
    private final Context mContext;

    public DevTypeAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Copies into the adapter's own list and refreshes the ListView; the caller's list is not
     * kept.
     */
    public void setData(List<DeviceTypeBeanWrapper> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated only when the ListView has none to give.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_dev_type, parent, false);
        }
        ImageView imageView = ViewFinder.findView(convertView, R.id.iv_device_type_icon);
        TextView textView = ViewFinder.findView(convertView, R.id.tv_device_type);
        View lineView= ViewFinder.findView(convertView, R.id.line);
        final DeviceTypeBeanWrapper bean = mDataList.get(position);
        ImageLoader.getInstance().load(bean.getIconUrl()).into(imageView);
        textView.setText(bean.getName());
        // the divider is hidden on the last item
        lineView.setVisibility(mDataList.size()==position+1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

}
