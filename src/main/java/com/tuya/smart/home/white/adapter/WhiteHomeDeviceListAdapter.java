/*
 * Binds a list of home items into RecyclerView rows, each showing an icon, a title, a status line,
 * an optional switch and an expandable flow of sub-device entries. updateData replaces the whole
 * list, and onBindViewHolder hands each bean to HomeItemViewHolder.update, which sets visibility,
 * text, colours and icon opacity from that bean. Taps on the row, the switch and the expand label
 * go through one shared click listener. It reads the bean from the view tag and forwards it to the
 * listener set by setOnHomeItemClickListener. Taps on sub entries are forwarded to the same
 * listener.
 */
package com.tuya.smart.home.white.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.home.R;
import com.tuya.smart.home.base.adapter.HomeListAdapter;
import com.syteno.stencil.adapter.FlowAdapter;
import com.syteno.stencil.widget.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CachePaths;
import unnamed.DeviceListAdapter;
import unnamed.HomeItemDeviceUiBean;
import unnamed.HomeItemUIBean;
import unnamed.IconFontUtils;
import unnamed.ImageLoader;
import unnamed.ResourceColorUtil;
import unnamed.ToolbarUtil;

public class WhiteHomeDeviceListAdapter extends RecyclerView.Adapter<WhiteHomeDeviceListAdapter.HomeItemViewHolder> {
    /**
     * Icon alpha out of 255 for offline and switched-off items, about 39% opaque, while
     * ALPHA_ICON_NORMAL is fully opaque.
     */
    private static final int ALPHA_ICON_OFFLINE_OFF = 100;
    private static final int ALPHA_ICON_NORMAL = 255;
    /**
     * Icon font passed to each DeviceListAdapter; it stays null if the cached font file is missing
     * or fails to load.
     */
    private Typeface mDeviceItemIconTypeFace;
    private HomeListAdapter.OnHomeItemClickListener mOnHomeItemClickListener;
    private Context mContext;

    /**
     * Colour theme for sub-device entries; the index must be 0 to 3, since both arrays hold four
     * entries and a larger index throws ArrayIndexOutOfBoundsException.
     */
    public static class ItemTheme extends DeviceListAdapter.DeviceListTheme {
        static final int NORMAL_COLORS[] = {
                0xff60ceff,
                0xff44db5e,
                0xffffae89,
                0xffffd666,
        };

        /**
         * Same RGB values as NORMAL_COLORS with alpha 0x4c (76 of 255), so disabled icons show the
         * matching hue at about 30% opacity.
         */
        static final int UNABLE_COLORS[] = {
                0x4c60ceff,
                0x4c44db5e,
                0x4cffae89,
                0x4cffd666,
        };

        public ItemTheme(int mLayoutRes) {
            super(mLayoutRes);
        }

        @Override
        public int getColor(int index) {
            return NORMAL_COLORS[index];
        }

        @Override
        public int getIconUnableColor(int index) {
            return UNABLE_COLORS[index];
        }
    }

    /**
     * Shared by every holder; relies on update having stored the row's bean as the tag of the row,
     * switch and expand views, and does nothing until a listener is set.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnHomeItemClickListener != null) {
                if (v.getId() == R.id.iv_switch) {
                    mOnHomeItemClickListener.onSwitchClick((HomeItemUIBean) v.getTag());
                } else if (v.getId() == R.id.rl_device) {
                    mOnHomeItemClickListener.onExtendClick((HomeItemUIBean) v.getTag());
                } else if (v.getId() == R.id.tv_sub_function) {
                    mOnHomeItemClickListener.onToggleExpand((HomeItemUIBean) v.getTag());
                }
            }
        }
    };

    /**
     * Passes taps on entries inside the flow layout straight to the home item listener, with the
     * entry's view and data object.
     */
    private final FlowAdapter.OnSceneItemClickListener mOnSubItemClickListener = new FlowAdapter.OnSceneItemClickListener() {
        @Override
        public void onItemClick(View view, Object object) {
            mOnHomeItemClickListener.onSubItemClick(view, object);
        }
    };

    /**
     * Usable width for sub entries, shared by all holders and computed on the first bind whose row
     * has a positive width; while it is 0 or less, each bind tries again.
     */
    private int mItemWidth = 0;
    private int mPadding = 0;
    private final LayoutInflater mLayoutInflater;
    /**
     * Adapter-owned list; updateData copies into it, so later changes to the caller's list do not
     * show until the next update.
     */
    private List<HomeItemUIBean> mDataList;

    public WhiteHomeDeviceListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        mPadding = context.getResources().getDimensionPixelSize(R.dimen.mg_16);

        // An installed icon font is read from the cache path only when the path is non-empty and
        // the file exists, and a load error is printed and leaves the typeface null; otherwise the
        // font bundled in the app assets is used.
        if (IconFontUtils.isIconFontInstalled()) {
            String fontPath = CachePaths.getIconFontPath();
            if (!TextUtils.isEmpty(fontPath)) {
                File file = new File(fontPath);
                if (file.exists()) {
                    try {
                        mDeviceItemIconTypeFace = Typeface.createFromFile(fontPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            mDeviceItemIconTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/iconfont.ttf");
        }
    }

    /**
     * Replaces all items and redraws every row; an empty list clears the view.
     */
    public void updateData(List<HomeItemUIBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setOnHomeItemClickListener(HomeListAdapter.OnHomeItemClickListener listener) {
        mOnHomeItemClickListener = listener;
    }

    @Override
    public HomeItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = mLayoutInflater.inflate(R.layout.item_white_home_list, viewGroup, false);
        return new HomeItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeItemViewHolder myViewHolder, int position) {
        HomeItemUIBean bean = mDataList.get(position);
        myViewHolder.update(bean);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class HomeItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageView ivSwitch;
        TextView tvTitle;
        TextView tvDeviceStatus;
        TextView tvMoreStatus;
        FlowLayout mFblContent;
        ImageView ivGroup;
        View vLine;
        View rlDevice;

        public HomeItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_device_title);
            tvDeviceStatus = (TextView) itemView.findViewById(R.id.tv_device_status);
            tvMoreStatus = (TextView) itemView.findViewById(R.id.tv_sub_function);
            ivSwitch = (ImageView) itemView.findViewById(R.id.iv_switch);
            mFblContent = (FlowLayout) itemView.findViewById(R.id.fl_item);
            ivGroup = (ImageView) itemView.findViewById(R.id.iv_group);
            vLine = itemView.findViewById(R.id.v_line);
            rlDevice = itemView.findViewById(R.id.rl_device);

            // All three views share one listener that tells them apart by view id.
            rlDevice.setOnClickListener(mOnClickListener);
            ivSwitch.setOnClickListener(mOnClickListener);
            tvMoreStatus.setOnClickListener(mOnClickListener);
        }

        /**
         * Reuses the DeviceListAdapter already in the flow layout, swapping only its data and
         * width, so the themed adapter and its click listener are built only the first time this
         * holder's layout shows sub entries.
         */
        private void updateDeviceData(List<HomeItemDeviceUiBean> deviceUiBeanList) {
            ToolbarUtil.show(mFblContent);
            FlowAdapter adapter = mFblContent.getAdapter();
            if (adapter == null || !(adapter instanceof DeviceListAdapter)) {
                DeviceListAdapter deviceListAdapter;
                ItemTheme theme = new ItemTheme(R.layout.white_item_home_device_style);
                theme.setColors(R.color.white_item_device_name_normal, R.color.white_item_device_name_unable, R.color.white_item_status_normal, R.color.white_item_status_unable,
                        R.color.white_item_icon_unable);
                deviceListAdapter = new DeviceListAdapter(mContext, mDeviceItemIconTypeFace, theme);
                deviceListAdapter.setOnItemClickListener(mOnSubItemClickListener);
                deviceListAdapter.setParentWidth(mItemWidth);
                mFblContent.setAdapter(deviceListAdapter);
                deviceListAdapter.setData(deviceUiBeanList);
                deviceListAdapter.notifyDataChanged();
            } else {
                adapter.setData(deviceUiBeanList);
                adapter.setParentWidth(mItemWidth);
            }
        }

        public void update(HomeItemUIBean bean) {
            // For example, a row 1080px wide with mg_16 resolving to 48px gives 1080 - 96 = 984; a
            // row not yet laid out reports width 0, which gives a negative value that is retried
            // on the next bind.
            if (mItemWidth <= 0) {
                mItemWidth = itemView.getWidth() - (2 * mPadding);
            }

            // Tags let the shared click listener recover this bean, and they are reset on every
            // bind because holders are recycled.
            rlDevice.setTag(bean);
            ivSwitch.setTag(bean);
            tvMoreStatus.setTag(bean);

            // With no icon URL, a default group or device drawable is used instead.
            if (TextUtils.isEmpty(bean.getIconUrl())) {
                if (bean.isGroup()) {
                    ImageLoader.getInstance().load(R.drawable.ty_list_icon_default_group).into(ivIcon);
                } else {
                    ImageLoader.getInstance().load(R.drawable.ty_list_icon_default_device).into(ivIcon);
                }
            } else {
                ImageLoader.getInstance().load(bean.getIconUrl()).into(ivIcon);
            }
            // Status -1 means offline with a disabled switch, 1 means on and 2 means off; any
            // other value hides the switch and shows the offline text only when the bean is not
            // online. Each case sets visibility, text and alpha because a recycled holder keeps
            // the previous row's values.
            switch (bean.getSwitchStatus()) {
                case -1:
                    ToolbarUtil.show(ivSwitch);
                    ToolbarUtil.show((View) tvDeviceStatus);
                    tvDeviceStatus.setTextColor(ResourceColorUtil.getColor(mContext, R.color.white_item_device_status_offline));
                    tvDeviceStatus.setText(R.string.devicelist_offline_remind);
                    ivSwitch.setActivated(false);
                    ivSwitch.setEnabled(false);
                    ivIcon.setImageAlpha(ALPHA_ICON_OFFLINE_OFF);
                    break;
                case 1:
                    ToolbarUtil.show(ivSwitch);
                    ToolbarUtil.show((View) tvDeviceStatus);
                    tvDeviceStatus.setTextColor(ResourceColorUtil.getColor(mContext, R.color.white_item_device_status_normal));
                    tvDeviceStatus.setText(R.string.device_on);
                    ivSwitch.setActivated(true);
                    ivSwitch.setEnabled(true);
                    ivIcon.setImageAlpha(ALPHA_ICON_NORMAL);
                    break;
                case 2:
                    ToolbarUtil.show(ivSwitch);
                    ToolbarUtil.show((View) tvDeviceStatus);
                    tvDeviceStatus.setTextColor(ResourceColorUtil.getColor(mContext, R.color.white_item_device_status_normal));
                    tvDeviceStatus.setText(R.string.device_off);
                    ivSwitch.setActivated(false);
                    ivSwitch.setEnabled(true);
                    ivIcon.setImageAlpha(ALPHA_ICON_OFFLINE_OFF);
                    break;
                default:
                    ToolbarUtil.hide(ivSwitch);
                    if (bean.isOnline()) {
                        ivIcon.setImageAlpha(ALPHA_ICON_NORMAL);
                        ToolbarUtil.hide(tvDeviceStatus);
                    } else {
                        ivIcon.setImageAlpha(ALPHA_ICON_OFFLINE_OFF);
                        ToolbarUtil.show((View) tvDeviceStatus);
                        tvDeviceStatus.setTextColor(ResourceColorUtil.getColor(mContext, R.color.white_item_device_status_offline));
                        tvDeviceStatus.setText(R.string.devicelist_offline_remind);
                    }
                    break;
            }

            // The group badge is set both ways so a recycled holder does not keep it from an
            // earlier row.
            if (bean.isGroup()) {
                ToolbarUtil.show(ivGroup);
            } else {
                ToolbarUtil.hide(ivGroup);
            }

            tvTitle.setText(bean.getTitle());
            // A null or empty sub-device list hides the expand label, divider and flow layout;
            // otherwise isShowAllSubItems picks between the expanded state, with its own
            // background, the divider and a filled flow layout, and the collapsed state, with both
            // hidden.
            if (bean.getDeviceUiBeanList() == null || bean.getDeviceUiBeanList().isEmpty()) {
                ToolbarUtil.hide(tvMoreStatus);
                rlDevice.setBackgroundResource(R.drawable.selector_white_item_bg);
                tvMoreStatus.setText(R.string.device_functions_on);
                ToolbarUtil.hide(vLine);
                ToolbarUtil.hide(mFblContent);
            } else {
                ToolbarUtil.show((View) tvMoreStatus);
                if (bean.isShowAllSubItems()) {
                    rlDevice.setBackgroundResource(R.drawable.selector_white_item_bg_show_sub);
                    tvMoreStatus.setText(R.string.device_functions_on);
                    ToolbarUtil.show(vLine);
                    // Sub entries are filled only while expanded, so collapsed rows skip building
                    // the flow layout.
                    updateDeviceData(bean.getDeviceUiBeanList());
                } else {
                    rlDevice.setBackgroundResource(R.drawable.selector_white_item_bg);
                    tvMoreStatus.setText(R.string.device_functions_off);
                    ToolbarUtil.hide(vLine);
                    ToolbarUtil.hide(mFblContent);
                }
            }
        }
    }
}
