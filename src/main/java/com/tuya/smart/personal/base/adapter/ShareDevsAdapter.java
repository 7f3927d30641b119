/*
 * Adapter for choosing which devices and groups to share. Each row shows an icon and a name; group
 * rows get a group marker and a changed name. A row whose bean allows it also shows a switch.
 * Toggling the switch reports the bean and its new state to `mListener`. The adapter reads the
 * list given to its constructor, and `setData` rewrites that same list in place.
 */
package com.tuya.smart.personal.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;

import java.util.List;

import unnamed.ImageLoader;

public class ShareDevsAdapter extends RecyclerView.Adapter<ShareDevsAdapter.DevShareViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, so `setData` clears and refills the caller's list.
     */
    private final List<ShareDevsFacadeBean> mFacadeBeanList;
    private OnItemShareDevCheckChangedListener mListener;

    public ShareDevsAdapter(Context context, List<ShareDevsFacadeBean> facadeBeanList) {
        this.mContext = context;
        this.mFacadeBeanList = facadeBeanList;
    }

    @Override
    public DevShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_share_devs, parent, false);
        return new DevShareViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(DevShareViewHolder holder, int position) {

        final ShareDevsFacadeBean shareDevsFacadeBean = mFacadeBeanList.get(position);
        if (shareDevsFacadeBean.isShowSwitchButton()) {
            BaseActivity.setViewVisible(holder.mSwitchButton);
            // The listener is attached before the state is set so each bind captures this row's
            // bean. The state is then applied with `setCheckedImmediatelyNoEvent`, which sets it
            // without firing the listener, so binding or recycling a row never reports a false
            // toggle.
            holder.mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mListener != null) {
                        mListener.onItemShareDevCheckChanged(buttonView, shareDevsFacadeBean, isChecked);
                    }
                }
            });

            // The switch shows `isOpen()` from the bean. A user toggle does not write back to the
            // bean here, so the listener must update it, or the old state returns on rebind.
            holder.mSwitchButton.setCheckedImmediatelyNoEvent(shareDevsFacadeBean.isOpen());
        } else {
            BaseActivity.setViewGone(holder.mSwitchButton);
        }

        // The icon URL is loaded for every row, with no fallback for an empty value.
        ImageLoader.getInstance().load(shareDevsFacadeBean.getIconUrl()).into(holder.mIconView);
        // For groups, the flag string is appended to the name and the result is put in
        // parentheses. For example, name "Lamp" with flag text F gives "(LampF)". Devices show the
        // plain name.
        holder.mNameView.setText(shareDevsFacadeBean.isGroup() ? "(" + shareDevsFacadeBean.getName().concat(
                mContext.getString(R.string.group_item_flag)) + ")" : shareDevsFacadeBean.getName());

        if (shareDevsFacadeBean.isGroup()) {
            BaseActivity.setViewVisible(holder.mGroupIcon);
        } else {
            BaseActivity.setViewGone(holder.mGroupIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mFacadeBeanList.size();
    }

    /**
     * Synchronized. Empties the shared list and refills it; null leaves it empty. It does not
     * notify, so callers must refresh afterwards.
     */
    public synchronized void setData(List<ShareDevsFacadeBean> facadeBeanList) {
        mFacadeBeanList.clear();
        if (facadeBeanList != null) {
            mFacadeBeanList.addAll(facadeBeanList);
        }
    }

    public  List<ShareDevsFacadeBean> getData(){
        return  mFacadeBeanList;
    }


    public void setmListener(OnItemShareDevCheckChangedListener mListener) {
        this.mListener = mListener;
    }

    static class DevShareViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final ImageView mIconView;
        private final SwitchButton mSwitchButton;
        final View mGroupIcon;

        DevShareViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.tv_share_devs_name);
            mIconView = (ImageView) itemView.findViewById(R.id.iv_share_devs_icon);
            mSwitchButton = (SwitchButton) itemView.findViewById(R.id.sb_share_devs_switch);
            mGroupIcon = itemView.findViewById(R.id.iv_share_group_icon);
        }
    }

    public interface OnItemShareDevCheckChangedListener {
        /**
         * `isShared` carries the switch's new checked state.
         */
        void onItemShareDevCheckChanged(View checkedView, ShareDevsFacadeBean checked,
                                    boolean isShared);
    }
}
