/*
 * Carries one message center entry to the list as mutable fields with plain getters and setters.
 * Nothing is parsed, copied or validated: dateTime, attachPics and actionURL stay the strings they
 * arrive as and may be null.
 */
package com.syteno.stencil.bean;

/**
 * One message of the message center; msgType 0 system, 1 device, 2 member; choose is the list's selection.
 */
public class MessageFacadeBean {
    private String id;
    private String msgContent;
    /**
     * Not range-checked, so a value outside 0 to 2 is kept as given.
     */
    private int msgType;
    private String dateTime;
    private String icon;
    private String attachPics;
    private String actionURL;
    /**
     * Starts false, and only setChoose changes it, so a new message begins unselected.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
