/*
 * Lists device actions. Each row shows the SceneDeviceTaskBean inside a SceneDeviceTaskWapperBean
 * and uses the same row layout as the condition list. Clicks and long clicks pass the wrapper to
 * two listeners, which are called without a null check, so both must be set before the list can be
 * touched. setData replaces the contents in place without notifying, so callers must notify
 * afterwards.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * 设备动作列表
 */
public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.SceneDeviceTaskViewHolder> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Created empty in the constructor and changed only in place.
     */
    private List<SceneDeviceTaskWapperBean> mData;
    private OnSceneTaskItemClickListener mItemClickListener;
    private OnSceneTaskItemLongClickListener mOnItemLongClickListener;

    public SceneDeviceTaskAdapter(
            Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    /**
     * data must be non-null, because ArrayList.addAll throws NullPointerException on null.
     */
    public void setData(List<SceneDeviceTaskWapperBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    /**
     * Must be set before the first click, since the click handler calls the listener directly.
     */
    public void setmItemClickListener(OnSceneTaskItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Must be set before the first long press, for the same reason.
     */
    public void setmOnItemLongClickListener(OnSceneTaskItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    @Override
    public SceneDeviceTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneDeviceTaskViewHolder(mLayoutInflater.inflate(R.layout.list_item_scene_device_task, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneDeviceTaskViewHolder holder, int position) {
        // Declared final so the listeners capture it; they are reattached on every bind so that
        // recycled rows report their current wrapper.
        final SceneDeviceTaskWapperBean taskWapperBean = mData.get(position);
        final SceneDeviceTaskBean sceneDeviceTaskBean = taskWapperBean.getDeviceTaskBean();
        holder.update(sceneDeviceTaskBean);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(taskWapperBean);
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemLongClickListener.onItemLongClick(taskWapperBean);
                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling still runs after the callback.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class SceneDeviceTaskViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvStatus;
        ImageView ivIcon;

        public SceneDeviceTaskViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_subtitle);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }

        public void update(SceneDeviceTaskBean bean) {
            // With no icon URL the image is cleared, so a recycled row doesn't keep the previous
            // icon.
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                ImageLoader.getInstance().load(bean.getIconUrl()).into(ivIcon);
            } else {
                ivIcon.setImageDrawable(null);
            }
            tvTitle.setText(bean.getTitle());
            String subTitle = bean.getSubTitle();
            // A null or empty subtitle hides its line; a later bind with one shows it again.
            if (TextUtils.isEmpty(subTitle)) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitle);
            }
            // A null status is shown as empty text.
            String statusText = bean.getStatus() == null ? "" : bean.getStatus();

            tvStatus.setText(statusText);
        }
    }

    public interface OnSceneTaskItemClickListener {
        void onItemClick(SceneDeviceTaskWapperBean item);
    }

    public interface OnSceneTaskItemLongClickListener {
        void onItemLongClick(SceneDeviceTaskWapperBean item);
    }
}
