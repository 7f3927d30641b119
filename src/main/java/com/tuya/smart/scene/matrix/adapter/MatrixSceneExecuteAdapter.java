/*
 * Binds each scene task's execution state to a row: device icon, entity name, action text, and a
 * status slot that shows either a spinner or a text with a trailing icon. The adapter keeps its
 * own list, which updateData replaces in full. Each bind looks up the live device by the task's
 * entity id to choose which status to show.
 */
package com.tuya.smart.scene.matrix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class MatrixSceneExecuteAdapter extends RecyclerView.Adapter<MatrixSceneExecuteAdapter.SceneExecuteViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Never null: it is created in the constructor and afterwards only cleared and refilled.
     */
    private List<SceneTaskExecuteWrapper> mData;

    public MatrixSceneExecuteAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mContext = context;
    }

    public void updateData(List<SceneTaskExecuteWrapper> data) {
        // data must be non-null, because addAll throws on null. Its entries are copied, so later
        // changes to the caller's list reach the adapter only when this is called again.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SceneExecuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneExecuteViewHolder(mLayoutInflater.inflate(R.layout.matrix_item_scene_excute, parent, false));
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
        ImageView ivDevIcon;
        TextView tvDevName;
        TextView tvTaskOperate;
        ProgressBar pbLoading;
        TextView tvStatus;

        public SceneExecuteViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            tvTaskOperate = (TextView) itemView.findViewById(R.id.tv_task_describe);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        public void update(SceneTaskExecuteWrapper wrapper) {
            String devIconUrl = wrapper.getDevIconUrl();
            // Rows with no icon URL get the bundled placeholder, which also replaces an icon left
            // on a recycled row. Otherwise ImageLoader loads the URL into the view.
            if (TextUtils.isEmpty(devIconUrl)) {
                ivDevIcon.setImageResource(R.drawable.ty_scene_list_demo_icon);
            } else {
                ImageLoader.getInstance().load(devIconUrl).into(ivDevIcon);
            }
            tvDevName.setText(wrapper.getEntityName());
            tvTaskOperate.setText(wrapper.getActionDisplay());
            // Status is chosen in this order: an unknown device shows the device-missing text; an
            // offline device shows the offline text with the warning icon. An online device that
            // succeeded shows the ok icon with no text, and one that timed out shows the
            // no-response text with the warning icon. Anything else shows only the spinner.
            // Success is tested before timeout, so a wrapper flagged as both shows success.
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
            if (deviceBean != null) {
                if (deviceBean.getIsOnline()) {
                    if (wrapper.isExecuteSuccess()) {
                        pbLoading.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        // The text is cleared so a recycled row does not keep an earlier message
                        // next to the ok icon.
                        tvStatus.setText("");
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ty_scene_execute_ok), null);
                    } else if (wrapper.isTimeOut()) {
                        pbLoading.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_no_respond));
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ty_scene_execute_ill), null);
                    } else {
                        // INVISIBLE, not GONE, keeps the status view's space in the layout while
                        // the spinner shows.
                        tvStatus.setVisibility(View.INVISIBLE);
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_offline));
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ty_scene_execute_ill), null);
                }
            } else {
                // The device instance has no device with this entity id, so the row shows that
                // text instead of progress.
                pbLoading.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(mContext.getString(R.string.ty_smart_scene_device_null));
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
