package com.tuya.smart.personal.base.model;

/**
 * The feedback editor.
 */
public interface IAddFeedbackView {
    String getFeedbackMessage();
}
