/*
 * Keeps a per-device shown flag that lasts across sessions, stored as a JSON array in user
 * preferences. On load, existing UI beans take their flag from the saved list, later changes are
 * written back, and entries whose device is no longer listed are pruned after stale items are
 * removed.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ShowMoreDeviceModel extends DeviceListDataSource {

    private List<DeviceShowConfig> showConfigs;

    public ShowMoreDeviceModel() {
        final String configs = UserPreferences.getStringOrDefault("device_show_more_config_json", "");
        // Both an empty preference and a parse that yields null fall back to an empty list, so
        // showConfigs is never null.
        if (TextUtils.isEmpty(configs)) {
            showConfigs = new ArrayList<>();
        } else {
            showConfigs = JSONArray.parseArray(configs, DeviceShowConfig.class);
            if (showConfigs == null) {
                showConfigs = new ArrayList<>();
            }
        }
    }

    /**
     * Does a lookup without removing anything: it returns the first entry with a non-empty id
     * equal to id, or null.
     */
    private DeviceShowConfig removeUiBean(final String id) {
        DeviceShowConfig data = null;
        for (DeviceShowConfig d : showConfigs) {
            if (!TextUtils.isEmpty(d.getId()) && d.getId().equals(id)) {
                data = d;
                break;
            }
        }
        return data;
    }

    private boolean isShown(final String id) {
        DeviceShowConfig data = removeUiBean(id);
        // Devices with no saved entry count as not shown.
        return data != null && data.isShown();
    }

    /**
     * A new entry or a changed state is written to preferences right away.
     */
    private void updateConfig(final String id, final boolean isShown) {
        DeviceShowConfig data = removeUiBean(id);
        if (data == null) {
            data = new DeviceShowConfig();
            data.setId(id);
            data.setShown(isShown);
            showConfigs.add(data);
            UserPreferences.putString("device_show_more_config_json", JSONArray.toJSONString(showConfigs));
        } else if (data.isShown() != isShown) {
            data.setShown(isShown);
            UserPreferences.putString("device_show_more_config_json", JSONArray.toJSONString(showConfigs));
        }
    }

    @Override
    public void removeStaleItems() {
        super.removeStaleItems();
        rebuildList();
    }

    /**
     * Drops saved entries whose id matches no current UI bean and rewrites preferences only if
     * something was dropped. The check is skipped while uiBeans is empty, so an empty list never
     * wipes the saved flags.
     */
    private void rebuildList() {
        if (!uiBeans.isEmpty()) {
            List<DeviceShowConfig> removeList = new ArrayList<>();
            for (DeviceShowConfig show : showConfigs) {
                final String curId = show.getId();
                boolean find = false;
                for (HomeItemUIBean itemUIBean : uiBeans) {
                    if (itemUIBean.getId().equals(curId)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    removeList.add(show);
                }
            }
            if (!removeList.isEmpty()) {
                showConfigs.removeAll(removeList);
                UserPreferences.putString("device_show_more_config_json", JSONArray.toJSONString(showConfigs));
            }
        }
    }

    @Override
    protected HomeItemUIBean getOrCreateUiBean(final String id) {
        HomeItemUIBean uiBean = findUiBean(id);
        if (uiBean == null) {
            uiBean = new HomeItemUIBean();
            uiBean.setId(id);
            // A new bean takes its flag from the saved list.
            uiBean.setShowAllSubItems(isShown(id));
            uiBeans.add(uiBean);
        } else {
            // An existing bean is the source of truth, so its current flag is saved back.
            updateConfig(id, uiBean.isShowAllSubItems());
        }
        return uiBean;
    }

    @Override
    public void onItemUpdated(HomeItemUIBean oldUiBean) {
        // The flag is saved before the base class handles the update.
        updateConfig(oldUiBean.getId(), oldUiBean.isShowAllSubItems());
        super.onItemUpdated(oldUiBean);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
