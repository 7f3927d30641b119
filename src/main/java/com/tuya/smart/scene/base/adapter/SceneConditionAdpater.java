/*
 * Lists device conditions. Each row shows the SceneDeviceConditionBean inside a
 * SceneDeviceConditionWapperBean: an icon, a title, an optional subtitle and a status. Clicks and
 * long clicks pass the whole wrapper to listeners that may be left unset. setData replaces the
 * contents in place and doesn't notify, so callers must notify the RecyclerView afterwards.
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
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class SceneConditionAdpater extends RecyclerView.Adapter<SceneConditionAdpater.SceneDeviceConditionViewHolder> {
    private final Context mContext;
    /**
     * Created empty in the constructor and changed only by setData, so it is never null.
     */
    private List<SceneDeviceConditionWapperBean> mSceneConditionBeen;
    private OnSceneConditionItemClickListener mItemClickListener;
    private OnSceneConditionItemLongClickListener mOnItemLongClickListener;

    public SceneConditionAdpater(Context context) {
        mContext = context;
        mSceneConditionBeen = new ArrayList<>();
    }

    @Override
    public SceneDeviceConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An inflater is obtained from the stored context each time a holder is created.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View inflate = layoutInflater.inflate(R.layout.list_item_scene_device_task, parent, false);
        return new SceneDeviceConditionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SceneDeviceConditionViewHolder holder, int position) {
        // Declared final so that the listeners below capture it. The listeners are replaced on
        // every bind, so a recycled row reports its current wrapper.
        final SceneDeviceConditionWapperBean sceneConditionBean = mSceneConditionBeen.get(position);
        SceneDeviceConditionBean condition = sceneConditionBean.getDeviceTaskBean();
        holder.update(condition);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks are ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(sceneConditionBean);
                }
            }
        });

        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(sceneConditionBean);
                    // The long press is consumed once handled, so the click does not also fire.
                    return true;
                }
                // Returning false leaves the long press unconsumed, so the view's normal
                // long-press handling still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSceneConditionBeen.size();
    }

    /**
     * May be called at any time, because the click handler reads the field when the click happens.
     */
    public void setmItemClickListener(OnSceneConditionItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmOnItemLongClickListener(OnSceneConditionItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Clears and then copies, so a null argument leaves an empty list; the caller must notify the
     * RecyclerView.
     */
    public void setData(List<SceneDeviceConditionWapperBean> data) {
        mSceneConditionBeen.clear();
        if (data != null) {
            mSceneConditionBeen.addAll(data);
        }
    }

    /**
     * Static, so the holder only fills views and keeps no adapter state.
     */
    static class SceneDeviceConditionViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvStatus;
        ImageView ivIcon;

        SceneDeviceConditionViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_subtitle);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }

        public void update(SceneDeviceConditionBean bean) {
            // A null or empty icon URL falls back to the bundled ty_device_icon drawable.
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                ImageLoader.getInstance().load(bean.getIconUrl()).into(ivIcon);
            } else {
                ivIcon.setImageResource(R.drawable.ty_device_icon);
            }
            tvTitle.setText(bean.getTitle());
            String subTitle = bean.getSubTitle();
            // A null or empty subtitle hides its line, and a later bind shows it again.
            if (TextUtils.isEmpty(subTitle)) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(subTitle);
            }
            // A null status is shown as empty text, so the status view is written on every bind.
            String statusText = bean.getStatus() == null ? "" : bean.getStatus();

            tvStatus.setText(statusText);
        }
    }

    public interface OnSceneConditionItemClickListener {
        void onItemClick(SceneDeviceConditionWapperBean bean);
    }

    public interface OnSceneConditionItemLongClickListener {
        void onItemLongClick(SceneDeviceConditionWapperBean item);
    }

}
