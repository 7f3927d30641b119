/*
 * Mutable UI model for one device tile; DeviceListAdapter's holder reads it to fill the tile's
 * text and choose its colours.
 */
package unnamed;

public class HomeItemDeviceUiBean {
    String parentId;
    String id;
    String title;
    String iconFontContent;
    String status;
    boolean isOnline;
    /**
     * When the device is online, 0 and 1 bind with normal colours; any other value binds with
     * disabled colours.
     */
    int switchStatus;
    /**
     * Selects an entry of DeviceListTheme.COLORS. Outside the theme's range, binding leaves the
     * colours untouched.
     */
    int index; // 0 -3 for color

    private boolean isSelected = false;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus= switchStatus;
    }

    @Override
    public String toString() {
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                '}';
    }
}
