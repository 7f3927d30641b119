package com.syteno.stencil.bean;

/**
 * One entry of a menu as the menu builders describe it. click is "1" (or an action name) when the
 * entry reacts to taps and "0" when it doesn't; target is the url or action it opens; needToken
 * says whether the url needs the session token.
 */
public class IMenuBean {
    private String title;
    private String subTitle;
    private String icon;
    private int iconResId;
    private String tag;
    private String target;
    private String click;
    private String needToken;

    public IMenuBean() {
    }

    public IMenuBean(String title, String click, String tag) {
        this(title, null, click, tag);
    }

    public IMenuBean(String title, String subTitle, String click, String tag) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }
}
