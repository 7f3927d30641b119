/*
 * Pairs a category name with its list of FeedbackBean subjects. The setter stores the list
 * reference and getList returns that same list, so changes made through either reach this object.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A feedback category: its name and subjects.
 */
public class FeedbackTypeServerBean {
    private String type;
    private ArrayList<FeedbackBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FeedbackBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackBean> list) {
        this.list = list;
    }
}
