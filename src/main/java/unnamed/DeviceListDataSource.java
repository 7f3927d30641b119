/*
 * Keeps a list of home-screen items in step with the cached device and group beans. setData splits
 * a mixed list into groups and devices and sorts each newest first. rebuildList then writes one
 * HomeItemUIBean per group, then one per device, each at a fixed position in uiBeans, reusing a
 * bean when its prefixed id is already present. Each device item and each group with an online
 * member also stores a DeviceOperateBean in operateBeanMap under the same id, which the getters
 * read later. removeStaleItems then drops items and map entries whose id matches no current bean,
 * keeping only the "scene-" id besides them. updateDevice swaps in one fresh device bean and runs
 * the same full rebuild.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.DeviceOperateBean;
import com.syteno.stencil.bean.DpOperateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据源类
 */
public class DeviceListDataSource {

    /**
     * Five scene background drawables, kept alongside sceneIconIds, which also holds five entries;
     * both are protected so subclasses can read them.
     */
    protected int[] sceneBgIds = {
            R.drawable.ty_list_home,
            R.drawable.ty_list_go_out,
            R.drawable.ty_list_morning,
            R.drawable.ty_list_sleep,
            R.drawable.ty_list_default_scene};

    protected int[] sceneIconIds = {
            R.drawable.ty_list_icon_home,
            R.drawable.ty_list_icon_goout,
            R.drawable.ty_list_icon_getup,
            R.drawable.ty_list_icon_sleep,
            R.drawable.ty_list_icon_custom};

    /**
     * Sorted newest first by setData; updateDevice replaces entries in place, so their order is
     * not re-sorted.
     */
    protected List<DeviceBean> devices = new ArrayList<>();
    protected List<GroupBean> groups = new ArrayList<>();
    /**
     * getUiBeans hands out this same list instance, so callers see every later rebuild without
     * fetching again.
     */
    protected List<HomeItemUIBean> uiBeans = new ArrayList<>();

    public List<HomeItemUIBean> getUiBeans() {
        return uiBeans;
    }

    /**
     * Finds the device's position by devId, then fetches a fresh bean from the SDK device cache.
     * The new bean takes the old one's slot, so the list keeps its sort position even if the time
     * has changed.
     */
    public void updateDevice(String devId) {
        DeviceBean deviceBean;
        int index = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDevId().equals(devId)) {
                index = i;
                break;
            }
        }
        deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        if (index != -1 && deviceBean != null) {
            // Unknown ids skip the replacement but still rebuild the list; so does a device that left
            // the cache (the cloud's list read again) while its report was on the way.
            devices.remove(index);
            devices.add(index, deviceBean);
        }


        rebuildList();
    }

    /**
     * Subclasses return true to shift every item down one slot and leave position 0 for a header
     * item.
     */
    protected boolean hasHeader() {
        return false;
    }

    /**
     * Groups are placed first and devices after them. With a header and two groups, the groups
     * land at 1 and 2, index ends at 3, and device i lands at 3 + i. Devices pass -1 as groupId so
     * updateDeviceItem reads the device's own online flag.
     */
    private void rebuildList() {
        int index = hasHeader() ? 1 : 0;
        for (int i = 0; i < groups.size(); i++) {
            GroupBean group = groups.get(i);
            buildGroupItem(group, index);
            index++;
        }
        for (int i = 0; i < devices.size(); i++) {
            DeviceBean device = devices.get(i);
            updateDeviceItem(device, device.getName(), buildDevId(device), -1, index + i);
        }

        // Runs after every item has been placed, so beans for removed devices or groups are
        // dropped last.
        removeStaleItems();
    }

    /**
     * Any element that is not a GroupBean is cast to DeviceBean, so other types throw
     * ClassCastException. Collections.sort is stable, so beans with equal times keep their input
     * order.
     */
    public void setData(List<Object> myDevices) {
        devices.clear();
        groups.clear();
        for (Object obj : myDevices) {
            if (obj instanceof GroupBean) {
                groups.add((GroupBean) obj);
            } else {
                devices.add((DeviceBean) obj);
            }
        }

        Collections.sort(devices, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareDevices((DeviceBean) o, (DeviceBean) o1);
            }

            public int compareDevices(DeviceBean lhs, DeviceBean rhs) {
                // Newest first by time. Equal times return 0, as the comparator contract requires.
                return lhs.getTime() > rhs.getTime() ? -1 : (lhs.getTime() < rhs.getTime() ? 1 : 0);
            }
        });

        Collections.sort(groups, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareGroups((GroupBean) o, (GroupBean) o1);
            }

            // Same newest-first rule as for devices: times 5 and 9 sort as 9, then 5.
            public int compareGroups(GroupBean lhs, GroupBean rhs) {
                return lhs.getTime() > rhs.getTime() ? -1 : (lhs.getTime() < rhs.getTime() ? 1 : 0);
            }
        });

        rebuildList();
    }

    /**
     * Builds the set of ids that should exist: "scene-" plus every current device and group id.
     * Lookups use List.contains, so the cost grows with items times ids.
     */
    protected void removeStaleItems() {
        List<String> idList = new ArrayList<>();
        idList.add("scene-");
        for (DeviceBean deviceBean : devices) {
            String id = buildDevId(deviceBean);
            idList.add(id);
        }
        for (GroupBean groupBean : groups) {
            String id = buildGroupId(groupBean);
            idList.add(id);
        }
        // Items are collected first and removed afterwards, because removing while iterating
        // uiBeans would throw ConcurrentModificationException.
        List<HomeItemUIBean> clearList = new ArrayList<>();
        for (HomeItemUIBean uiBean : uiBeans) {
            if (!idList.contains(uiBean.getId())) {
                clearList.add(uiBean);
            }
        }
        if (!clearList.isEmpty()) {
            uiBeans.removeAll(clearList);
        }

        // Keys are gathered before removal for the same reason: the map cannot be changed while
        // its keySet is being iterated.
        List<String> clearIdList = new ArrayList<>();
        for (String key : operateBeanMap.keySet()) {
            if (!idList.contains(key)) {
                clearIdList.add(key);
            }
        }
        if (!clearIdList.isEmpty()) {
            for (String clearId : clearIdList) {
                operateBeanMap.remove(clearId);
            }
        }
    }

    /**
     * The prefixes keep devices and groups apart in one id space shared by uiBeans and
     * operateBeanMap; getBoundData strips them off again.
     */
    private String buildDevId(DeviceBean deviceBean) {
        return "dev-" + deviceBean.getDevId();
    }

    /**
     * Group id 42 becomes "group-42".
     */
    private String buildGroupId(GroupBean groupBean) {
        return "group-" + groupBean.getId();
    }

    /**
     * Strips the prefix and searches linearly. A group id is compared as text, so "group-42"
     * yields "42" and matches getId() 42. Returns null for "scene-" items or for ids that are no
     * longer present.
     */
    public Object getBoundData(HomeItemUIBean clickBean) {
        Object data = null;
        if (clickBean.getId().startsWith("dev-")) {
            String realId = clickBean.getId().substring("dev-".length(), clickBean.getId().length());
            Iterator deviceIterator = this.devices.iterator();

            while (deviceIterator.hasNext()) {
                DeviceBean dev = (DeviceBean) deviceIterator.next();
                if (TextUtils.equals(realId, dev.getDevId())) {
                    data = dev;
                    break;
                }
            }
        } else if (clickBean.getId().startsWith("group-")) {
            String realId = clickBean.getId().substring("group-".length(), clickBean.getId().length());
            Iterator groupIterator = this.groups.iterator();

            while (groupIterator.hasNext()) {
                GroupBean group = (GroupBean) groupIterator.next();
                if (TextUtils.equals(realId, String.valueOf(group.getId()))) {
                    data = group;
                    break;
                }
            }
        }

        return data;
    }

    /**
     * Returns the first bean with an equal id, or null.
     */
    public HomeItemUIBean findUiBean(String id) {
        HomeItemUIBean uiBead = null;
        for (HomeItemUIBean curBean : uiBeans) {
            if (curBean.getId().equals(id)) {
                uiBead = curBean;
                break;
            }
        }
        return uiBead;
    }

    /**
     * A new bean is appended at the end; updateDeviceItem then moves it to its position.
     */
    protected HomeItemUIBean getOrCreateUiBean(String id) {
        HomeItemUIBean uiBead = findUiBean(id);
        if (uiBead == null) {
            uiBead = new HomeItemUIBean();
            uiBead.setId(id);
            uiBeans.add(uiBead);
        }
        return uiBead;
    }

    /**
     * Uses an online member device, picked by DeviceGroupUtils.chooseOnlineDevice, as the source
     * of icon, state and dps. When there is none, the group's old item and operate entry are
     * discarded. A bare offline item with only the title is inserted instead, so it carries no
     * sub-items, no switch status and no operate entry.
     */
    private HomeItemUIBean buildGroupItem(GroupBean groupBean, int index) {
        DeviceBean deviceBean = DeviceGroupUtils.chooseOnlineDevice(groupBean);
        String id = buildGroupId(groupBean);
        HomeItemUIBean uiBean;
        if (deviceBean != null) {
            uiBean = updateDeviceItem(deviceBean, groupBean.getName(), id, groupBean.getId(), index);
        } else {
            removeUiBean(id);
            operateBeanMap.remove(id);
            uiBean = new HomeItemUIBean();
            uiBean.setId(id);
            uiBean.setTitle(groupBean.getName());
            uiBean.setOnline(false);
            uiBeans.add(index, uiBean);
        }
        return uiBean;

    }

    /**
     * Removes only the first bean with this id.
     */
    private void removeUiBean(String id) {
        HomeItemUIBean desBean = null;
        for (HomeItemUIBean uiBean : uiBeans) {
            if (id.equals(uiBean.getId())) {
                desBean = uiBean;
                break;
            }
        }
        if (desBean != null) {
            uiBeans.remove(desBean);
        }
    }

    /**
     * Empty hook for subclasses; DeviceListModel.refreshItem calls it.
     */
    public void onItemUpdated(HomeItemUIBean bean) {

    }

    /**
     * Empty hook for subclasses; DeviceListModel.onDestroy calls it.
     */
    public void onRelease() {

    }

    /**
     * Keyed by the same prefixed ids as uiBeans and pruned with them in removeStaleItems.
     */
    private Map<String, DeviceOperateBean> operateBeanMap = new HashMap<>();

    public DeviceOperateBean getOperateBean(String id) {
        return operateBeanMap.get(id);
    }

    /**
     * Returns null when deviceOperateBean is null or when no dp has this id; the first match wins.
     */
    public DpOperateBean findDpOperate(final DeviceOperateBean deviceOperateBean, String dpId) {
        DpOperateBean ret = null;
        if (deviceOperateBean != null) {
            List<DpOperateBean> dpOperateBeanList = deviceOperateBean.getDpOperateBeanList();
            for (DpOperateBean operateBean : dpOperateBeanList) {
                if (operateBean.getDpId().equals(dpId)) {
                    ret = operateBean;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Builds a new DeviceOperateBean on every call. At most the first four dps become sub-items:
     * six dps give indices 0 to 3. Each dp is tagged with groupId so later clicks go to the group.
     * Sub-items copy uiBean's online flag, so the caller must set it first, as updateDeviceItem
     * does.
     */
    private DeviceOperateBean fillDpUiBeans(DeviceBean deviceBean, String id, long groupId, HomeItemUIBean uiBean) {
        DeviceOperateBean operateBean = new DeviceOperateBean(deviceBean, groupId);
        if (operateBean.hasDpOperate()) {
            List<HomeItemDeviceUiBean> deviceUiBeanList = new ArrayList<>();
            int size = operateBean.getDpOperateBeanList().size();
            if (size > 4) {
                size = 4;
            }
            for (int i = 0; i < size; i++) {
                DpOperateBean dpOperateBean = operateBean.getDpOperateBeanList().get(i);
                dpOperateBean.setGroupId(groupId);
                HomeItemDeviceUiBean deviceUiBean = new HomeItemDeviceUiBean();
                String iconContent = IconFontUtils.getIconCode(dpOperateBean.getIconFont());
                deviceUiBean.setIconFontContent(iconContent);
                deviceUiBean.setSwitchStatus(operateBean.getSwitchStatus());
                deviceUiBean.setStatus(dpOperateBean.getStatus());
                deviceUiBean.setTitle(dpOperateBean.getName());
                deviceUiBean.setParentId(id);
                deviceUiBean.setOnline(uiBean.isOnline());
                deviceUiBean.setId(dpOperateBean.getDpId());
                deviceUiBean.setIndex(i);
                deviceUiBeanList.add(deviceUiBean);
            }
            uiBean.setDeviceUiBeanList(deviceUiBeanList);
        } else {
            uiBean.setDeviceUiBeanList((List<HomeItemDeviceUiBean>) null);
        }
        // Only the statuses 0, 1 and 2 are copied; any other value leaves uiBean's previous switch
        // status untouched.
        switch (operateBean.getSwitchStatus()) {
            case 0:
                uiBean.setSwitchStatus(0);
                break;
            case 1:
                uiBean.setSwitchStatus(1);
                break;
            case 2:
                uiBean.setSwitchStatus(2);
                break;
        }
        return operateBean;
    }

    /**
     * A groupId of -1 means a plain device; any other value takes the online state from the cached
     * group.
     */
    protected HomeItemUIBean updateDeviceItem(DeviceBean deviceBean, String name, String id, long groupId, int index) {
        HomeItemUIBean uiBean = getOrCreateUiBean(id);
        uiBean.setIconUrl(deviceBean.getIconUrl());
        uiBean.setTitle(name);
        if (groupId != -1) {
            uiBean.setOnline(isGroupOnline(groupId));
        } else {
            uiBean.setOnline(deviceBean.getIsOnline());
        }
        uiBean.setShared(deviceBean.getIsShare());

        DeviceOperateBean operateBean = fillDpUiBeans(deviceBean, id, groupId, uiBean);

        if (!uiBean.isOnline() && operateBean.getSwitchStatus() != 0) {
            uiBean.setSwitchStatus(-1);//设备离线后,不再显示开关按钮
        }

        // The map entry is always replaced by the freshly built operate bean, so lookups see the
        // latest dp state.
        if (operateBeanMap.containsKey(id)) {
            operateBeanMap.remove(id);
        }
        operateBeanMap.put(id, operateBean);

        // Moves the bean to its slot: a bean at 5 with index 2 ends up at 2, and the beans between
        // shift down. List.add(index, ...) requires index to be at most the list's size at that
        // moment.
        uiBeans.remove(uiBean);
        uiBeans.add(index, uiBean);
        return uiBean;
    }

    /**
     * Returns false when the group is not in the SDK cache.
     */
    private static boolean isGroupOnline(long groupId) {
        boolean groupOnline = false;
        GroupBean groupBean = TuyaUser.getDeviceInstance().getGroupBean(groupId);
        if (groupBean != null) {
            groupOnline = DeviceGroupUtils.isGroupOnline(groupBean);
        }
        return groupOnline;
    }
}
