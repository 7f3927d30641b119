/*
 * Plain feedback subject with a title, id and type; no field is checked, and an hdType that was
 * never set reads as 0.
 */
package com.syteno.stencil.bean;

/**
 * A feedback subject (hdId, hdType) of a category.
 */
public class FeedbackBean {
    private String title;
    private String hdId;
    private int hdType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
}
