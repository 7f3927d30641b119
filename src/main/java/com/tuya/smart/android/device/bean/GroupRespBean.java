package com.tuya.smart.android.device.bean;

import java.util.List;

/**
 * A device group as the cloud's device list returns it: id, name, icon, the ids of its devices,
 * whether it was shared with the user, and its creation time.
 */
public class GroupRespBean {
    private long id;
    private String name;
    private String iconUrl;
    private List<String> devIds;
    private boolean isShare;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
