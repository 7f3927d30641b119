/*
 * Model contract that sends one feedback message along with the given hdId and hdType.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Sends one feedback message.
 */
public interface IAddFeedbackModel extends IModel {
    void addFeedback(String message, String hdId, int hdType);
}
