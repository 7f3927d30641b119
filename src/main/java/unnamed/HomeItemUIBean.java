/*
 * Mutable UI model for one home-list entry, which may stand for a single device or for a group. It
 * carries a title, online and shared flags, a switch state and an icon URL, plus the device and
 * scene entries shown under it. isGroup decides group versus device from the id prefix.
 */
package unnamed;

import java.util.List;

public class HomeItemUIBean {
    // 区分 设备id 还是 组id，支持 group-123 这种格式
    private String id;

    // 左标题
    private String title;

    // 是否在线，所有设备不在线，显示离线，一个及以上设备在线，显示正常在线状态
    private boolean isOnline;

    // 是否需要提示 外出模式, 所有设备不在外出模式，显示外出模式，一个及以上设备在非外出模式状态，显示正常在线状态
    private boolean isNeedTripOut;

    /**
     * Exposed through isShared and setShared.
     */
    private boolean isShared;
    // 开关信息：0灯关1灯开2无法判定
    private int switchStatus = 0;

    /**
     * Starts false and is toggled through setShowAllSubItems.
     */
    private boolean isShowAllSubItems = false;

    private boolean isShowAllInfo = false;

    private String iconUrl;

    // 设备部分
    private List<HomeItemDeviceUiBean> deviceUiBeanList;

    // 场景部分
    private List<Object> sceneUiBeanList;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * No setter exists in this class, so the value stays at its default of false.
     */
    public boolean isNeedTripOut() {
        return isNeedTripOut;
    }


    public List<HomeItemDeviceUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<HomeItemDeviceUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    /**
     * Has no setter either, so it returns null unless the list is assigned elsewhere in this
     * class.
     */
    public List<Object> getSceneUiBeanList() {
        return sceneUiBeanList;
    }


    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    /**
     * Defaults to 0 until set.
     */
    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShowAllSubItems() {
        return isShowAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        isShowAllSubItems = showAllSubItems;
    }

    /**
     * Throws NullPointerException while id is unset. For example, "group-123" gives true and "123"
     * gives false.
     */
    public boolean isGroup() {
        return getId().startsWith("group-");
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "HomeItemUIBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isOnline=" + isOnline +
                ", isNeedTripOut=" + isNeedTripOut +
                ", isShared=" + isShared +
                ", switchStatus=" + switchStatus +
                ", isShowAllSubItems=" + isShowAllSubItems +
                ", isShowAllInfo=" + isShowAllInfo +
                ", iconUrl='" + iconUrl + '\'' +
                ", deviceUiBeanList=" + deviceUiBeanList +
                ", sceneUiBeanList=" + sceneUiBeanList +
                '}';
    }
}
