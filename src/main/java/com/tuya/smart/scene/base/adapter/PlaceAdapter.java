/*
 * Lists places by city name, with a check mark on each place whose bean is marked chosen. setData
 * replaces the contents, with null giving an empty list, but does not refresh the view, so the
 * caller has to notify the adapter. A tap shows the check on that row immediately and passes the
 * bean to the listener. Clearing other marks or changing any bean's flag is left to the listener.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> {
    private List<PlaceFacadeBean> mPlaceFacadeBeans;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(PlaceFacadeBean bean);
    }

    public PlaceAdapter(Context context) {
        mContext = context;
        mPlaceFacadeBeans = new ArrayList<>();
    }

    @Override
    public PlaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View inflate = layoutInflater.inflate(R.layout.recycler_place_item_view, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PlaceFacadeBean placeFacadeBean = mPlaceFacadeBeans.get(position);
        holder.cityName.setText(placeFacadeBean.getCity());

        // The mark follows each bean's own isChoose flag, which also resets visibility on recycled
        // rows.
        if (placeFacadeBean.isChoose()) {
            BaseActivity.setViewVisible(holder.choose);
        } else {
            BaseActivity.setViewGone(holder.choose);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's view changes and no bean is modified, so rebinding the row shows
                // its isChoose state again.
                BaseActivity.setViewVisible(holder.choose);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(placeFacadeBean);
                }
            }
        });
    }

    /**
     * No notify call happens here, so new data appears only after the caller triggers a refresh.
     */
    public void setData(List<PlaceFacadeBean> placeFacadeBeen) {
        mPlaceFacadeBeans.clear();
        if (placeFacadeBeen != null) {
            mPlaceFacadeBeans.addAll(placeFacadeBeen);
        }
    }

    @Override
    public int getItemCount() {
        return mPlaceFacadeBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View choose;
        TextView cityName;

        public ViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
            choose = itemView.findViewById(R.id.iv_choose);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener is read at click time, so setting it after binding still takes effect.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
