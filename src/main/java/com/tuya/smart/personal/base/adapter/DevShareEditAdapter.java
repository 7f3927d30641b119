/*
 * Adapter for a RecyclerView list of users a device is shared with. Each row shows the user's
 * name, account name and head picture. Taps and long presses on a row are forwarded with that
 * row's `DevShareUserBean` to listeners set from outside. The list passed to the constructor is
 * the one the adapter reads, and `setData` rewrites that same list in place.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

import unnamed.ImageLoader;

/**
 * 设备分享成员
 */
public class DevShareEditAdapter extends RecyclerView.Adapter<DevShareEditAdapter.DevShareEditViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, so `setData` clears and refills the caller's list too, and outside
     * changes to it show up here after the next notify.
     */
    private final List<DevShareUserBean> mPersonList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;


    public DevShareEditAdapter(Context context, List<DevShareUserBean> personBeanList) {
        mContext = context;
        mPersonList = personBeanList;
    }

    @Override
    public DevShareEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_dev_share_edit, parent, false);

        return new DevShareEditViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final DevShareEditViewHolder holder, int position) {
        final DevShareUserBean personBean = mPersonList.get(position);

        // The phone-number view is filled from `getUsername()` and the name view from `getName()`.
        holder.mPhoneNumberView.setText(personBean.getUsername());
        holder.mUsernameView.setText(personBean.getName());
        // Without a head picture URL, the default icon is set explicitly. Otherwise a recycled row
        // would keep the previous user's picture.
        if (!TextUtils.isEmpty(personBean.getHeadPic())) {
            ImageLoader.getInstance()
                    .load(personBean.getHeadPic())
                    .into(holder.mUserIconView);
        } else {
            holder.mUserIconView.setImageResource(R.drawable.ty_user_icon_default);
        }

        // The bean is captured per bind, so a recycled view always reports the user it currently
        // shows. A click listener must be set before the first tap, because it is called without a
        // null check.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,personBean);
            }
        });

        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-click listener is also called without a null check. Returning false
                // reports the long press as not consumed.
                mOnItemLongClickListener.onItemLongClick(v, personBean);
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    /**
     * Replaces the contents of the shared list. A null argument leaves it empty. It does not
     * notify the adapter, so the caller must call a notify method afterwards.
     */
    public void setData(List<DevShareUserBean> data) {
        mPersonList.clear();
        if (data != null) {
            mPersonList.addAll(data);
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<DevShareUserBean> getData() {
        return mPersonList;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, DevShareUserBean personBean);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, DevShareUserBean personBean);
    }



    /**
     * Caches the row's views once per inflated layout, so binding does no view lookups.
     */
    static class DevShareEditViewHolder extends RecyclerView.ViewHolder {
        final TextView mUsernameView;
        final TextView mPhoneNumberView;
        final ImageView mUserIconView;
        final View view;

        DevShareEditViewHolder(View itemView) {
            super(itemView);
            mUsernameView=(TextView)itemView.findViewById(R.id.user_name);
            mPhoneNumberView = (TextView) itemView.findViewById(R.id.tv_phone_number);
            mUserIconView = (ImageView) itemView.findViewById(R.id.iv_head_icon);
            view=itemView;
        }
    }
}
