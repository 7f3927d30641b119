/*
 * Shows one page of widget items in a RecyclerView. Each cell shows an icon and a name, with a
 * mask that is visible while the item's switch is off. A click reports the item's DpOperateBean to
 * the listener. updateData replaces the whole item list and refreshes every cell. Each holder's
 * click listener reads the tag that update sets, so the callback always receives the operation
 * bean of the item currently bound to that cell.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.bean.WidgetItemBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class WidgetRecycleViewAdapter extends RecyclerView.Adapter<WidgetRecycleViewAdapter.ViewHolder> {
    protected LayoutInflater mInflater;

    private List<WidgetItemBean> mItemList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public WidgetRecycleViewAdapter(Context context, OnItemClickListener listener) {
        setOnItemClickListener(listener);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemList = new ArrayList<>();
    }

    /**
     * The items are copied into the adapter's own list, so the caller may reuse or change its list
     * afterwards.
     */
    public void updateData(List<WidgetItemBean> dataList) {
        mItemList.clear();
        mItemList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public WidgetRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.item_widget_device, parent, false));
        // The minimum cell size is a quarter of the parent's width and half its height, so a page
        // shows four columns and two rows; for example, a 1000 by 600 parent gives 250 by 300. A
        // parent not yet measured gives minimums of 0.
        viewHolder.itemView.setMinimumWidth(parent.getWidth() / 4);
        viewHolder.itemView.setMinimumHeight(parent.getHeight() / 2);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WidgetRecycleViewAdapter.ViewHolder holder, int position) {
        holder.update(mItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        View vMask;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_widget_item);
            vMask = itemView.findViewById(R.id.v_item_mask);
            tvName = (TextView) itemView.findViewById(R.id.tv_widget_item);
            // mOnClickListener is an instance field of the holder. Field initialisers run right
            // after super(), so it is already set here even though it is declared below.
            itemView.setOnClickListener(mOnClickListener);
        }

        public void update(WidgetItemBean bean) {
            ImageLoader.getInstance().load(bean.getIconUrl()).into(ivIcon);
            tvName.setText(bean.getName());
            // The mask is hidden while the switch is on and shown while it is off; both branches
            // set visibility, so a reused cell never keeps the old state.
            if (bean.isSwitchOn()) {
                vMask.setVisibility(View.GONE);
            } else {
                vMask.setVisibility(View.VISIBLE);
            }
            itemView.setTag(bean.getDpOperateBean());
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's listener is read at click time, so a listener set after cells were
                // created still receives the clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((DpOperateBean) v.getTag());
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(DpOperateBean bean);
    }
}
