/*
 * Plain holder of a share outcome, filled through setters and read through getters, with no
 * checks. Unset fields keep Java's defaults: false, 0 and null.
 */
package com.tuya.smart.personal.base.bean;

/**
 * Outcome of a share, shown by the shared-status page: success or the error, the relation id and
 * the receiver.
 */
public class SharedDeviceStatusBean {
    /**
     * False until set, so a bean that was never filled reads as a failure.
     */
    private boolean success;
    /**
     * Null unless set. Nothing here ties it to success being false.
     */
    private String errorMessage;
    private long id;
    private String pageId;
    private String receiverName;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
