package com.syteno.stencil.bean;

/**
 * A row of the feedback type list: type 0 a category header, 1 an item; place 2 marks a category's last item.
 */
public class FeedbackTypeViewBean {
    private int type;
    private int place;
    private String title;
    private String hdId;
    private int hdType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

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
