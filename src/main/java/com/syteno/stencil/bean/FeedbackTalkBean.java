/*
 * Holds one feedback conversation as plain mutable fields, each with a getter and setter. Nothing
 * is derived, copied or checked, so a null id, title or content passes through unchanged.
 */
package com.syteno.stencil.bean;

/**
 * A feedback conversation: its subject and latest message.
 */
public class FeedbackTalkBean {
    private String hdId;
    /**
     * Kept as the int it is given; no range is enforced here.
     */
    private int hdType;
    private String title;
    private String content;

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
