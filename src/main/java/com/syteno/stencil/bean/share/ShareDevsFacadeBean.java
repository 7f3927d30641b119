/*
 * Holds the state of one device or group row in the share pickers as a mutable bean. It keeps id,
 * name and icon URL for display, open for the row's switch, group to tell groups from devices, and
 * showSwitchButton to hide the switch.
 */
package com.syteno.stencil.bean.share;

/**
 * A device or group row of the share pickers; open is its switch.
 */
public class ShareDevsFacadeBean {
    private String id;
    private String name;
    private String iconUrl;
    private boolean open;
    private boolean group;
    /**
     * Defaults to true, so the switch shows unless a caller turns it off; open and group start as
     * false.
     */
    private boolean showSwitchButton = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isShowSwitchButton() {
        return showSwitchButton;
    }

    public void setShowSwitchButton(boolean showSwitchButton) {
        this.showSwitchButton = showSwitchButton;
    }
}
