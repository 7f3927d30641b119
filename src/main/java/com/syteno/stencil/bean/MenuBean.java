package com.syteno.stencil.bean;

/**
 * A row of a menu list as the adapters show it, with the IMenuBean it was made from. switchMode 0
 * shows no switch, 1 a switch that is on, 2 one that is off.
 */
public class MenuBean {
    private String title;
    private CharSequence subTitle;
    private String icon;
    private int iconResId;
    private String uri;
    private String tag;
    private String eventName;
    private boolean needShowRedDot;
    private int switchMode;
    private boolean divider;
    private BorderBean borderBean;
    private IMenuBean data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public boolean isDivider() {
        return divider;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    public IMenuBean getData() {
        return data;
    }

    /** Makes the row from the IMenuBean: its title, subtitle (when it has one and the row none yet), icon and tag. */
    public void setData(IMenuBean data) {
        this.data = data;
        title = data.getTitle();
        if (subTitle == null && data.getSubTitle() != null) {
            subTitle = data.getSubTitle();
        }
        icon = data.getIcon();
        iconResId = data.getIconResId();
        tag = data.getTag();
    }
}
