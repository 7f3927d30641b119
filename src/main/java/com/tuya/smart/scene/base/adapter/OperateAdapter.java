/*
 * A single-choice list of OperateBean rows. Each row view carries its bean as a tag, and one
 * shared click listener reads that tag, marks beans equal to it as chosen and all others as not
 * chosen, redraws every row and notifies the item listener. mChooseBean holds the last choice.
 * Binding also sets it when a bean is already marked chosen, so getChooseBean reflects a preset
 * choice once that row has been bound.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;

public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {

    private List<OperateBean> mDataList;
    private final LayoutInflater mLayoutInflater;
    private OperateBean mChooseBean;


    public OperateAdapter(Context context, List<OperateBean> data) {
        // Keeps the caller's list reference rather than a copy, so a later updateData clears that
        // same list.
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void updateData(List<OperateBean> data) {
        if (mDataList != null) {
            // When the same list is passed back in, it is copied first; otherwise clear would
            // empty it before addAll and leave no rows.
            if (mDataList == data) {
                data = new ArrayList<>(data);
            }
            mDataList.clear();
        } else {
            // Covers an adapter that was built with a null list.
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OperateBean getChooseBean() {
        return mChooseBean;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set in update, so it is the bean last bound to the tapped row.
            mChooseBean = (OperateBean) v.getTag();
            for (OperateBean bean : mDataList) {
                // Matching uses equals, so every bean equal to the tapped one is marked chosen.
                if (bean.equals(mChooseBean)) {
                    bean.setChoose(true);
                } else {
                    bean.setChoose(false);
                }
            }
            // Refreshes every row because the previously chosen row also has to lose its check
            // mark.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mChooseBean);
            }
        }
    };


    @Override
    public OperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperateViewHolder(mLayoutInflater.inflate(R.layout.operate_list_item, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(OperateViewHolder holder, int position) {
        holder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    class OperateViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private View ivChoose;
        private TextView tvTitle;

        private View topLine;
        private View middleLine;


        public OperateViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            contentView = itemView;
            // The shared listener is attached once, when the holder is created. Recycled holders
            // find their current bean through the tag set in update.
            contentView.setOnClickListener(onClickListener);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivChoose = itemView.findViewById(R.id.iv_choose);
            topLine = itemView.findViewById(R.id.menu_list_divider_start);
            middleLine = itemView.findViewById(R.id.menu_list_divider_mid);
        }

        public void update(OperateBean bean) {
            contentView.setTag(bean);
            tvTitle.setText(bean.getTitle());
            if (bean.isChoose()) {
                // Binding a chosen bean also updates the adapter's current choice.
                mChooseBean = bean;
                ivChoose.setVisibility(View.VISIBLE);
            } else {
                ivChoose.setVisibility(View.INVISIBLE);
            }

            // location mode 0 shows the top divider, 1 the middle divider
            switch (bean.getLocationMode()) {
                case 0:
                    topLine.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.GONE);
                    break;
                case 1:
                    topLine.setVisibility(View.GONE);
                    middleLine.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean bean);
    }
}
