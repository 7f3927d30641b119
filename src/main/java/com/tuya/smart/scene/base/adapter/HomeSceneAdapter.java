/*
 * Binds home scene items to fixed-width tiles and forwards taps, with both the holder and the
 * bean, to an optional listener. The constructor computes one tile width from the screen width so
 * that the space holds a whole number of tiles plus half of one. resetData replaces the list
 * contents and refreshes every row.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeItemSceneUiBean;

public class HomeSceneAdapter extends RecyclerView.Adapter<HomeSceneAdapter.ViewHolder> {


    private List<HomeItemSceneUiBean> mHomeSceneBeen;
    private final Context mContext;
    private final int mWidth;

    public HomeSceneAdapter(Context context) {
        mContext = context;
        mHomeSceneBeen = new ArrayList<>();

        DisplayMetrics display = TuyaUtil.getDisplayMetrics(mContext);
        // The usable width is the screen width minus a 27dp margin.
        int i = display.widthPixels - TuyaUtil.dip2px(mContext, 27);

        double inum = countItemNums(context,i);

        // Worked example: on a 1080px screen at density 3, i is 1080 - 81 = 999, and the count is
        // 999 / 228 = 4. The tile width is then (int)(999 / 4.5) = 222, so four tiles plus half a
        // tile fill the space. If the count is 0, the width becomes 2 * i.
        mWidth = (int) (i / (inum+0.5));
    }

    private static int countItemNums(Context context,int width){
        // Integer division rounds down, so only whole 76dp slots are counted.
        return width / TuyaUtil.dip2px(context,76);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final ImageView littleIcon;
        public final TextView tvName;
        public final ImageView loadingView;
        public final ImageView completeView;
        public final FrameLayout button;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_bg);
            littleIcon = (ImageView) itemView.findViewById(R.id.iv_little_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            loadingView = (ImageView) itemView.findViewById(R.id.iv_loading);
            completeView = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            button = (FrameLayout) itemView.findViewById(R.id.button);
        }

        /**
         * Binds only the small icon and the title. The other views in the holder are left as the
         * layout or an earlier use set them.
         */
        void updateUi(HomeItemSceneUiBean bean) {
            littleIcon.setImageResource(bean.getIconId());
            tvName.setText(bean.getTitle());
        }
    }

    @Override
    public HomeSceneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.white_item_home_scene, parent, false);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Every tile gets the computed width and fills the parent's height. The inflated root has
        // layout params because a parent is passed to inflate.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = mWidth;
        HomeSceneAdapter.ViewHolder holder = new HomeSceneAdapter.ViewHolder(root);
        return holder;
    }

    public interface OnItemClickListener {
        public void onItemClick(ViewHolder holder, HomeItemSceneUiBean bean);
    }

    public OnItemClickListener mItemClickListener;

    @Override
    public void onBindViewHolder(final HomeSceneAdapter.ViewHolder holder, int position) {
        final HomeItemSceneUiBean homeItemSceneUiBean = mHomeSceneBeen.get(position);
        holder.updateUi(homeItemSceneUiBean);
        // A new click listener is set on each bind, capturing this position's bean.
        // mItemClickListener is read at click time, so a listener set later still applies to rows
        // already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    mItemClickListener.onItemClick(holder,homeItemSceneUiBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mHomeSceneBeen.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void resetData(ArrayList<HomeItemSceneUiBean> homeSceneBeen) {
        // The list is cleared and refilled while holding its own lock. The caller's elements are
        // copied in rather than its list being kept, and a null argument throws.
        synchronized (mHomeSceneBeen) {
            mHomeSceneBeen.clear();
            mHomeSceneBeen.addAll(homeSceneBeen);
        }
        notifyDataSetChanged();
    }
}
