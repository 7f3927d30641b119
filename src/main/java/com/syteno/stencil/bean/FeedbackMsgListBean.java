package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A page of feedback messages and the time to ask from next.
 */
public class FeedbackMsgListBean {
    private ArrayList<FeedbackMsgBean> list;
    private int lastTime;

    public ArrayList<FeedbackMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackMsgBean> list) {
        this.list = list;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
