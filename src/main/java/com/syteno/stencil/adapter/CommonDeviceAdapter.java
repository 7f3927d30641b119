/*
 * Feeds a ListView a mixed list in which each DeviceBean becomes a device row and every other item
 * a group row, both built from the same item layout. The two view holders share BaseViewHolder,
 * whose bind fills the icon, name and status and then lays out up to four quick-operate slots from
 * a DeviceOperateBean. Those beans are cached in mDeviceOperateBeanList, keyed by device id plus a
 * group id (-1 for a standalone device). A bean is built on the first bind that needs it and
 * dropped by updateDpStatus, so the next bind rebuilds it. Slot clicks go through
 * mOnClickListener, which passes the slot's tagged DpOperateBean to the OnDpOperateClickListener.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;
import com.syteno.stencil.widget.DeviceDpOperateLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.DeviceGroupUtils;
import unnamed.ImageLoader;
import unnamed.UserPreferences;

public class CommonDeviceAdapter extends BaseAdapter {

    /**
     * The two row kinds returned by getItemViewType. Because getViewTypeCount reports two types, a
     * recycled convertView always comes from a row of the same kind, so the holder cast from
     * getTag is safe.
     */
    protected static final int VIEW_TYPE_GW = 0;
    protected static final int VIEW_TYPE_GROUP = 1;
    protected static final int VIEW_TYPE_COUNT = 2;
    protected Context mContext;
    protected List<Object> mData;
    protected LayoutInflater mInflater;
    protected OnDpOperateClickListener mOnDpOperateClickListener;
    // 屏幕宽度小于 SCREEN_NARROW_LIMIT 时为窄屏
    private boolean mIsScreenNarrow = false;
    /**
     * Screen width from DensityUtil, compared directly against SCREEN_NARROW_LIMIT and also used
     * to cap how wide the name can be.
     */
    private int mScreenWidth = 0;
    /**
     * Cache of quick-operate beans shared by every row. Entries are added by getDeviceOperateBean
     * and removed only by updateDpStatus.
     */
    private List<DeviceOperateBean> mDeviceOperateBeanList;

    private static final int SCREEN_NARROW_LIMIT = 800;

    /**
     * Maximum name width: the screen width minus 160 dp converted to pixels. For example, if the
     * width is 1080 and dp2px returns 480, the cap is 600. When the result is 0 or less, bind
     * leaves the name width unlimited.
     */
    private int mDeviceNameMaxWidth = -1;

    public CommonDeviceAdapter(Context context, List<Object> data) {
        mContext = context;
        mData = data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDeviceOperateBeanList = new ArrayList<>();
        mScreenWidth = DensityUtil.getScreenWidth(context);
        // The narrow flag is fixed at construction. A narrow screen makes rows with four or more
        // slots use the second quick panel, and it also changes how applyLocationMasks styles the
        // slots.
        if (mScreenWidth < SCREEN_NARROW_LIMIT) {
            mIsScreenNarrow = true;
        }
        mDeviceNameMaxWidth = mScreenWidth - DensityUtil.dp2px(mContext, 160.0F);
    }

    /**
     * Marks only the first DeviceBean whose id matches; group rows are not touched. The list is
     * redrawn only if a match was found.
     */
    public void updateDeviceOnlineStatus(String devId, boolean isOnline) {
        boolean hasChanged = false;

        for (Object obj : mData) {
            if (obj instanceof DeviceBean) {
                DeviceBean bean = ((DeviceBean) obj);
                if (bean.getDevId().equals(devId)) {
                    bean.setIsOnline(isOnline);
                    hasChanged = true;
                    break;
                }
            }
        }

        if (hasChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The item and its view type are read from the same position, so the cast below matches
        // the holder chosen for that type.
        Object data = mData.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_GW:
                DeviceViewHolder gwDevViewHolder;
                if (convertView == null) {
                    // Inflated without a parent, and the holder is stored as the tag so a recycled
                    // view skips the findViewById lookups.
                    convertView = mInflater.inflate(R.layout.list_common_device_item, null);
                    gwDevViewHolder = new DeviceViewHolder(convertView);
                    convertView.setTag(gwDevViewHolder);
                } else {
                    gwDevViewHolder = (DeviceViewHolder) convertView.getTag();
                }
                gwDevViewHolder.bind((DeviceBean) data);
                break;
            case VIEW_TYPE_GROUP:
                GroupViewHolder groupViewHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_common_device_item, null);
                    groupViewHolder = new GroupViewHolder(convertView);
                    convertView.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) convertView.getTag();
                }
                groupViewHolder.bind((GroupBean) data);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a DeviceBean is treated as a group and cast to GroupBean in
        // getView.
        return mData.get(position) instanceof DeviceBean ? VIEW_TYPE_GW : VIEW_TYPE_GROUP;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public List<Object> getData() {
        return mData;
    }

    public void setData(List<Object> beans) {
        // Only the list reference is replaced; cached quick-operate beans are kept and reused for
        // matching device and group ids.
        mData = beans;
        notifyDataSetChanged();
    }

    /**
     * 快捷操作点击事件
     */
    public void setOnSwitchClickListener(OnDpOperateClickListener listener) {
        mOnDpOperateClickListener = listener;
    }


    /**
     * Dropping the device's cached operate beans (its own and its groups') forces
     * getDeviceOperateBean to build fresh ones from the device on the next bind.
     */
    public void updateDpStatus(String devId) {
        // The matches are collected first and removed afterwards, because removing from
        // mDeviceOperateBeanList while looping over it would throw
        // ConcurrentModificationException.
        List<DeviceOperateBean> delOpBeans = new ArrayList<>();
        for (DeviceOperateBean operateBean : mDeviceOperateBeanList) {
            if (devId.equals(operateBean.getDevId())) {
                delOpBeans.add(operateBean);
            }
        }

        if (!delOpBeans.isEmpty()) {
            mDeviceOperateBeanList.removeAll(delOpBeans);
            notifyDataSetChanged();
        }
    }

    /**
     * Shared row binder. Subclasses supply the per-type values through the abstract accessors, and
     * bind combines them into the row.
     */
    abstract class BaseViewHolder<T> {
        public TextView nameView;
        public ImageView deviceIconView;
        protected View contentView;
        /**
         * Minimum width of the group icon's drawable, read once in the constructor, so the layout
         * must give iv_group a drawable.
         */
        int iconWidth;
        private ImageView shareIconView;
        private ImageView groupIconView;
        private TextView statusView;
        private ImageView arrowView;
        private View offlineView;
        private View quickPanel1;
        private View quickPanel2;
        /**
         * The four quick slots. They point at panel 1's views, or at panel 2's views once
         * quickMaskApplied is true.
         */
        private DeviceDpOperateLayout[] dpLayouts;
        private View[] lineViews;   //操作Item之间的分隔线
        final int[] quickPanel1Ids = new int[]{R.id.ll_quick_dp1, R.id.ll_quick_dp2, R.id.ll_quick_dp3, R.id.ll_quick_dp4};
        final int[] quickPanel2Ids = new int[]{R.id.ll_2quick_dp1, R.id.ll_2quick_dp2, R.id.ll_2quick_dp3, R.id.ll_2quick_dp4};
        final int[] quickMaskIds = new int[]{R.drawable.shape_quick_left_mask, R.drawable.shape_quick_right_mask,
                R.drawable.shape_quick_left_bottom_mask, R.drawable.shape_quick_right_bottom_mask};
        /**
         * Records which panel dpLayouts currently refers to, so that findViewById runs again only
         * when the row switches panels.
         */
        boolean quickMaskApplied = false;
        /**
         * Position codes held in operateLocation. Each code picks a slot's background shape on
         * wide screens, and locationHidden hides its separator.
         */
        final int locationLeft = 0;
        final int locationBottom = 1;
        final int locationRight = 2;
        final int locationHidden = 3;

        public BaseViewHolder(View view) {
            contentView = view;
            deviceIconView = (ImageView) contentView.findViewById(R.id.iv_device_icon);
            nameView = (TextView) contentView.findViewById(R.id.tv_device);
            shareIconView = (ImageView) contentView.findViewById(R.id.iv_share);
            groupIconView = (ImageView) contentView.findViewById(R.id.iv_group);
            statusView = (TextView) contentView.findViewById(R.id.tv_device_status);
            arrowView = (ImageView) contentView.findViewById(R.id.iv_right);
            offlineView = contentView.findViewById(R.id.v_offline);
            quickPanel1 = contentView.findViewById(R.id.ll_quick_panel_1);
            quickPanel2 = contentView.findViewById(R.id.ll_quick_panel_2);
            dpLayouts = new DeviceDpOperateLayout[4];
            iconWidth = groupIconView.getDrawable().getMinimumWidth();

            // A new holder starts on panel 1 with no masks set.
            bindQuickDpViews(quickPanel1Ids);
            lineViews = new View[3];
            int[] lineRes = {R.id.v_panel1_line1, R.id.v_panel1_line2, R.id.v_panel1_line3};
            for (int i = 0; i < lineRes.length; i++) {
                lineViews[i] = contentView.findViewById(lineRes[i]);
            }
        }

        private void bindQuickDpViews(int[] resIds) {
            for (int i = 0; i < 4; i++) {
                dpLayouts[i] = (DeviceDpOperateLayout) contentView.findViewById(resIds[i]);
            }
        }

        private void bindQuickDpViewsWithMask(int[] resIds, int[] maskBgResId) {
            for (int i = 0; i < 4; i++) {
                dpLayouts[i] = (DeviceDpOperateLayout) contentView.findViewById(resIds[i]);
                dpLayouts[i].setMaskBgResId(maskBgResId[i]);
            }
        }

        public void bind(T t) {
            ImageLoader.getInstance().load(getIconUrl(t)).into(deviceIconView);
            // The status view and the arrow are made visible first because a recycled row may have
            // hidden them during an earlier bind.
            statusView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            groupIconView.setVisibility(isGroupIconShown(t) ? View.VISIBLE : android.view.View.GONE);
            shareIconView.setVisibility(isShared(t) ? View.VISIBLE : android.view.View.GONE);
            if (mDeviceNameMaxWidth > 0) {
                nameView.setMaxWidth(mDeviceNameMaxWidth);
            }
            nameView.setText(getName(t));

            boolean isOnline = isOnline(t);
            DeviceBean deviceBean = getDevice(t);
            // getItemId2 returns -1 for a device and the group id for a group. Together with the
            // device id, it selects the cached bean, so a device and a group containing it do not
            // share one.
            DeviceOperateBean deviceOperateBean = getDeviceOperateBean(deviceBean, getItemId2(t));
            bindDpOperates(deviceOperateBean, deviceBean, isOnline);

            String text = getStatusText(t);
            if (isOnline) {
                // online
                offlineView.setVisibility(android.view.View.GONE);
                // When the device is online, an empty status text hides the status line instead of
                // showing a blank one.
                if (TextUtils.isEmpty(text)) {
                    statusView.setVisibility(android.view.View.GONE);
                } else {
                    statusView.setText(text);
                }
            } else {
                if (isOfflineEnter(t)) {
                    // 离线但允许进入
                    statusView.setText(text);
                    offlineView.setVisibility(View.GONE);
                } else {
                    // offline
                    statusView.setText(text);
                    arrowView.setVisibility(android.view.View.INVISIBLE);
                    offlineView.setVisibility(android.view.View.VISIBLE);
                }
            }
        }

        /**
         * A "value" operation takes two slots and every other type takes one. For example, bool +
         * value + enum counts 1 + 2 + 1 = 4.
         */
        private int countDpSlots(List<DpOperateBean> dpOperateBeanList) {
            int dpSlotNum = 0;
            for (DpOperateBean dpOperateBean : dpOperateBeanList) {
                if (dpOperateBean.getType().equals("value")) {
                    dpSlotNum += 2;
                } else {
                    dpSlotNum += 1;
                }
            }
            return dpSlotNum;
        }

        /**
         * Only narrow screens switch panels. With four or more slots, dpLayouts is rebound to
         * panel 2 with a corner mask on each slot; otherwise it goes back to panel 1. The
         * quickMaskApplied check avoids repeating the lookups on every bind.
         */
        private void switchQuickLayout(List<DpOperateBean> dpOperateBeanList) {
            if (mIsScreenNarrow) {
                int dpSlotNum = countDpSlots(dpOperateBeanList);
                if (dpSlotNum >= 4) {
                    if (!quickMaskApplied) {
                        bindQuickDpViewsWithMask(quickPanel2Ids, quickMaskIds);
                        quickMaskApplied = true;
                    }
                } else {
                    if (quickMaskApplied) {
                        bindQuickDpViews(quickPanel1Ids);
                        quickMaskApplied = false;
                    }
                }
            }
        }


        /**
         * Uses the same slot count as switchQuickLayout, so the panel that is shown is the one
         * dpLayouts refers to.
         */
        private void updatePanelVisibility(List<DpOperateBean> dpOperateBeanList) {
            if (mIsScreenNarrow) {
                int dpSlotNum = countDpSlots(dpOperateBeanList);
                if (dpSlotNum >= 4) {
                    quickPanel2.setVisibility(View.VISIBLE);
                    quickPanel1.setVisibility(View.GONE);
                } else {
                    quickPanel2.setVisibility(View.GONE);
                    quickPanel1.setVisibility(View.VISIBLE);
                }
            } else {
                quickPanel2.setVisibility(View.GONE);
                quickPanel1.setVisibility(View.VISIBLE);
            }
        }

        private void hideQuickPanels() {
            quickPanel2.setVisibility(View.GONE);
            quickPanel1.setVisibility(View.GONE);
        }

        /**
         * Fills up to four slots in order. displayIndex walks the slots and operateIndex walks the
         * beans. A "value" bean also takes the next slot, tagged with the same bean. Slots left
         * without a bean are hidden, and the slot before them changes from bottom to right style.
         * Masks are then applied by position.
         */
        private void bindDpOperates(DeviceOperateBean deviceOperateBean, DeviceBean deviceBean, boolean isOnline) {

            if (deviceOperateBean != null && deviceOperateBean.hasDpOperate()) {
                List<DpOperateBean> dpOperateBeanList = deviceOperateBean.getDpOperateBeanList();

                updatePanelVisibility(dpOperateBeanList);
                switchQuickLayout(dpOperateBeanList);

                // btnIndex records the slot of the last "bool" operation and stays 0 if there is
                // none.
                int displayIndex = 0;
                int operateSize = 4;
                int operateIndex = 0;
                int btnIndex = 0;
                boolean isDeviceClose = deviceOperateBean.isDeviceClose();
                // Starting styles for slots 0 to 3; the loop rewrites entries for empty slots.
                int[] operateLocation = new int[]{locationLeft, locationBottom, locationBottom, locationRight};
                do {
                    if (displayIndex < operateSize && operateIndex < dpOperateBeanList.size()) {
                        DpOperateBean dpOperateBean = dpOperateBeanList.get(operateIndex);
                        dpLayouts[displayIndex].setOnClickListener(mOnClickListener);
                        dpLayouts[displayIndex].setTag(dpOperateBean);
                        switch (dpOperateBean.getType()) {
                            case "bool":
                                btnIndex = displayIndex;
                                if (isDeviceClose) {
                                    bindDpItem(dpLayouts[displayIndex], R.drawable.ty_device_off, dpOperateBean.getName());
                                } else {
                                    bindDpItem(dpLayouts[displayIndex], R.drawable.ty_device_on, dpOperateBean.getName());
                                }
                                break;
                            case "enum":
                                bindDpItem(dpLayouts[displayIndex], R.drawable.ty_device_pattern, dpOperateBean.getName());
                                break;
                            case "value":
                                bindDpItem(dpLayouts[displayIndex], R.drawable.ty_device_reduce, dpOperateBean.getName());
                                // A value bean in slot 3 has no next slot, so only its first half
                                // is shown.
                                if (displayIndex + 1 < operateSize) {
                                    displayIndex++;
                                    dpLayouts[displayIndex].setVisibility(android.view.View.VISIBLE);
                                    dpLayouts[displayIndex].setTag(dpOperateBean);
                                }
                                break;
                            default:
                                // An unknown operation type hides its slot, but the slot keeps its
                                // location code.
                                dpLayouts[displayIndex].setVisibility(android.view.View.GONE);
                                break;
                        }
                    } else {
                        //无数据的位置隐藏，前一个位置改用右侧样式
                        if (displayIndex - 1 > 0) {
                            if (operateLocation[displayIndex - 1] == locationBottom) {
                                operateLocation[displayIndex - 1] = locationRight;
                            }
                        }
                        operateLocation[displayIndex] = locationHidden;
                        dpLayouts[displayIndex].setVisibility(android.view.View.GONE);
                    }
                    operateIndex++;
                    displayIndex++;
                } while (displayIndex < operateSize);

                // isOnline is negated here because applyLocationMasks takes an offline flag.
                applyLocationMasks(operateLocation, btnIndex, isDeviceClose, !isOnline);

            } else {
                hideQuickPanels();
            }
        }

        private void applyLocationMasks(int[] operateLocation, int btnIndex, boolean isDeviceClose, boolean isDeviceOffline) {
            for (int j = 0; j < operateLocation.length; j++) {
                // Every slot is masked when the device is closed or offline. The switch slot at
                // btnIndex is masked only when offline, so it stays clickable while the device is
                // closed. A masked slot loses its click listener.
                boolean isShowMask = isDeviceClose || isDeviceOffline;
                if (j == btnIndex) {
                    isShowMask = isDeviceOffline;
                }
                // On wide screens each slot gets the background and mask for its position. On
                // narrow screens only the mask is toggled, because the masks were set when
                // switchQuickLayout rebound panel 2.
                if (!mIsScreenNarrow) {
                    switch (operateLocation[j]) {
                        case locationLeft:
                            bindLocationItem(j, R.drawable.shape_quick_left_bottom, isShowMask, R.drawable.shape_quick_left_bottom_mask);
                            break;
                        case locationBottom:
                            bindLocationItem(j, R.drawable.shape_quick_bottom, isShowMask, R.drawable.shape_quick_bottom_mask);
                            break;
                        case locationRight:
                            bindLocationItem(j, R.drawable.shape_quick_right_bottom, isShowMask, R.drawable.shape_quick_right_bottom_mask);
                            break;
                        case locationHidden:
                            // The slot itself was already hidden in bindDpOperates; this only
                            // hides the separator in front of it.
                            setControlVisibility(j, android.view.View.GONE);
                            break;
                    }
                } else {
                    dpLayouts[j].showMask(isShowMask);
                    if (isShowMask) {
                        dpLayouts[j].setOnClickListener(null);
                    } else {
                        dpLayouts[j].setOnClickListener(mOnClickListener);
                    }
                }
            }
        }

        /**
         * operateLocation here is a slot index from 0 to 3, not a location code. The slot's
         * separator is made visible along with its background and mask.
         */
        private void bindLocationItem(int operateLocation, int bgResId, boolean isShowMask, int maskBgResId) {
            setControlVisibility(operateLocation, android.view.View.VISIBLE);
            dpLayouts[operateLocation].setBackgroundResource(bgResId);
            dpLayouts[operateLocation].showMask(isShowMask, maskBgResId);
            if (isShowMask) {
                dpLayouts[operateLocation].setOnClickListener(null);
            } else {
                dpLayouts[operateLocation].setOnClickListener(mOnClickListener);
            }
        }

        private void setControlVisibility(int operateLocation, int visibility) {
            // A slot's separator is lineViews[slot - 1]; slot 0 has none.
            int controlIndex = operateLocation - 1;
            if (controlIndex >= 0 && controlIndex < lineViews.length) {
                lineViews[controlIndex].setVisibility(visibility);
            }
        }


        /**
         * bind DpOperateLayout
         *
         * @param iconId DeviceDpOperateLayout icon
         * @param name   DeviceDpOperateLayout name
         */
        private void bindDpItem(DeviceDpOperateLayout des, int iconId, String name) {
            des.setVisibility(android.view.View.VISIBLE);
            des.setDpIcon(iconId);
            des.setDpText(name);
        }

        /**
         * Per-type accessors that bind and bindDpOperates call while binding one item.
         */
        abstract long getItemId2(T t);

        abstract String getStatusText(T t);

        abstract DeviceBean getDevice(T t);

        abstract boolean isOfflineEnter(T t);

        abstract String getIconUrl(T t);

        abstract boolean isOnline(T t);

        abstract boolean isGroupIconShown(T t);

        abstract boolean isShared(T t);

        abstract String getName(T t);
    }

    public class DeviceViewHolder extends BaseViewHolder<DeviceBean> {

        public DeviceViewHolder(View contentView) {
            super(contentView);
        }

        /**
         * Uses the name from the gateway bean when TuyaSmartDevice returns one, and otherwise the
         * device's own name. A "-pre" suffix is added when the preference keyed
         * "tyrct_universal_panel" plus the device id is true. Devices whose runtime environment is
         * "pre" also get the preview string, plus " 云" and " 局" when the gateway reports
         * cloud-online and intranet control.
         */
        @Override
        String getName(DeviceBean deviceBean) {
            DeviceBean gw = deviceBean;
            String name;
            GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(deviceBean.getDevId());
            final String testFlnString = "tyrct_universal_panel" + deviceBean.getDevId();
            final String testFlnString2 = "-pre";
            final String isFlnTestDevice = UserPreferences.getBooleanOrDefault(testFlnString, false) ? testFlnString2 : "";
            if (gwWrapperBean == null) {
                name = gw.getName() + isFlnTestDevice;
            } else {
                GwBean bean = gwWrapperBean.getGwBean();
                name = bean.getName();
                if ("pre".equals(deviceBean.getRuntimeEnv())) {
                    name += mContext.getString(R.string.env_preview);
                    boolean cloudOnline = gwWrapperBean.isCloudOnline();
                    if (cloudOnline) {
                        name += " 云";
                    }
                    boolean intranetControl = gwWrapperBean.isIntranetControl();
                    if (intranetControl) {
                        name += " 局";
                    }
                }
                name = name + isFlnTestDevice;
            }
            return name;
        }

        @Override
        boolean isShared(DeviceBean deviceBean) {
            return deviceBean.isShare;
        }

        @Override
        boolean isGroupIconShown(DeviceBean deviceBean) {
            return false;
        }

        @Override
        boolean isOnline(DeviceBean deviceBean) {
            // DeviceGroupUtils decides availability. The same answer drives both the status text
            // and the offline overlay.
            return DeviceGroupUtils.isDeviceAvailable(deviceBean);
        }

        @Override
        String getIconUrl(DeviceBean deviceBean) {
            return deviceBean.getIconUrl();
        }

        @Override
        long getItemId2(DeviceBean devBean) {
            // -1 is the group id that marks a standalone device. getDeviceConfigDisplay passes -1L
            // too, so the status text and the quick panel use the same cached bean.
            return -1;
        }

        @Override
        String getStatusText(DeviceBean deviceBean) {
            // An online device shows its operate bean's config display, and an offline one shows
            // the offline string.
            return isOnline(deviceBean) ? getDeviceConfigDisplay(deviceBean) : mContext.getString(R.string.equipment_offline);
        }

        @Override
        boolean isOfflineEnter(DeviceBean deviceBean) {
            // Reads the "offline_enter" entry of panelConfig, which must hold a Boolean when
            // present. A missing panelConfig or a missing entry counts as false.
            if (deviceBean.panelConfig != null) {
                Object obj = deviceBean.panelConfig.get("offline_enter");
                if (obj != null) {
                    return (Boolean) obj;
                }
            }
            return false;
        }

        @Override
        DeviceBean getDevice(DeviceBean deviceBean) {
            return deviceBean;
        }

        /**
         * 获取显示的面板操作信息
         */
        String getDeviceConfigDisplay(DeviceBean deviceBean) {
            // The bean is never null here, because the device passed in is non-null and
            // getDeviceOperateBean creates a bean when none is cached.
            DeviceOperateBean deviceOperateBean = getDeviceOperateBean(deviceBean, -1L);
            return deviceOperateBean.getConfigDisplay();
        }
    }

    /**
     * Matches by device id and group id, so a group and one of its devices keep their own cached
     * beans. Null device gives null.
     */
    private DeviceOperateBean getDeviceOperateBean(DeviceBean deviceBean, long groupId) {
        DeviceOperateBean operateBean = null;

        if (deviceBean != null) {
            for (DeviceOperateBean bean : mDeviceOperateBeanList) {
                // Linear search; the first entry whose device id and group id both match is
                // returned.
                if (deviceBean.getDevId().equals(bean.getDevId()) && bean.getGroupId() == groupId) {
                    operateBean = bean;
                    break;
                }
            }

            if (operateBean == null) {
                // A new bean is built from the current device state and cached, so later binds
                // reuse it until updateDpStatus removes it.
                operateBean = new DeviceOperateBean(deviceBean, groupId);
                mDeviceOperateBeanList.add(operateBean);
            }
        }

        return operateBean;
    }

    public class GroupViewHolder extends BaseViewHolder<GroupBean> {

        public GroupViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        String getName(GroupBean groupBean) {
            return groupBean.getName();
        }

        @Override
        boolean isShared(GroupBean groupBean) {
            return groupBean.isShare();
        }

        @Override
        String getIconUrl(GroupBean groupBean) {
            return groupBean.getIconUrl();
        }


        @Override
        boolean isGroupIconShown(GroupBean groupBean) {
            return true;
        }

        @Override
        boolean isOnline(GroupBean groupBean) {
            return DeviceGroupUtils.isGroupOnline(groupBean);
        }

        @Override
        String getStatusText(GroupBean groupBean) {
            List<String> ids = groupBean.getDevIds();
            String text;
            // A group with no device ids, or with none online, shows the group-offline text. An
            // online group shows the config display only when an online device can be chosen, and
            // otherwise shows an empty string.
            if (ids == null || ids.size() < 1) {
                // 群组里没有任何设备：离线
                text = mContext.getString(R.string.group_offline);
            } else {
                if (!DeviceGroupUtils.isGroupOnline(groupBean)) {
                    // 群组离线
                    text = mContext.getString(R.string.group_offline);
                } else {
                    // 群组里存在在线设备：在线
                    DeviceBean bean = getOnlineDevice(groupBean);
                    text = bean != null ? getGroupConfigDisplay(groupBean) : "";
                }
            }
            return text;
        }

        @Override
        boolean isOfflineEnter(GroupBean groupBean) {
            return false;
        }

        @Override
        DeviceBean getDevice(GroupBean groupBean) {
            // The device used for the group's quick panel is the online one chosen by
            // DeviceGroupUtils. When it is null, getDeviceOperateBean returns null and bind hides
            // both quick panels.
            return getOnlineDevice(groupBean);
        }

        /**
         * 获取群组中的一个在线设备
         */
        private DeviceBean getOnlineDevice(GroupBean groupBean) {
            DeviceBean bean = DeviceGroupUtils.chooseOnlineDevice(groupBean);
            return bean;
        }

        @Override
        long getItemId2(GroupBean groupBean) {
            // The group id keeps this group's cached operate bean apart from the standalone entry
            // (id -1) of the same device.
            return groupBean.getId();
        }

        /**
         * 获取群组显示的面板操作信息
         */
        String getGroupConfigDisplay(GroupBean groupBean) {
            DeviceOperateBean deviceOperateBean = getDeviceOperateBean(getDevice(groupBean), groupBean.getId());
            return deviceOperateBean.getConfigDisplay();
        }
    }

    /**
     * 面板点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Nothing happens unless a tag is set and a listener is registered. A DpOperateBean
            // tag, as set on each slot in bindDpOperates, goes to onDpOperateClick.
            Object obj = v.getTag();
            if (obj != null && mOnDpOperateClickListener != null) {
                if (obj instanceof DpOperateBean) {
                    mOnDpOperateClickListener.onDpOperateClick((DpOperateBean) obj);
                } else if (obj instanceof DeviceBean) {
                    mOnDpOperateClickListener.onDeviceClick((DeviceBean) obj);
                }
            }
        }
    };

    /**
     * Callbacks for slot clicks, registered through setOnSwitchClickListener.
     */
    public interface OnDpOperateClickListener {
        void onDpOperateClick(DpOperateBean operateBean);

        void onDeviceClick(DeviceBean deviceBean);
    }
}
