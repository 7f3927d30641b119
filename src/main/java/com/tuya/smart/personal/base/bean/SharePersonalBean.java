package com.tuya.smart.personal.base.bean;

/**
 * What the cloud answers to a device share: the share relation and the receiver's name.
 */
public class SharePersonalBean {
    private long relationId;
    private String receiverName;

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
