/*
 * One feedback message with its id, text and creation time, held in plain fields with no checks.
 */
package com.syteno.stencil.bean;

/**
 * One message of a feedback conversation; ctime in seconds.
 */
public class FeedbackMsgBean {
    private long id;
    private String content;
    /**
     * When turning these seconds into milliseconds, multiply by 1000L rather than 1000, since the
     * int product overflows for present-day times.
     */
    private int ctime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }
}
