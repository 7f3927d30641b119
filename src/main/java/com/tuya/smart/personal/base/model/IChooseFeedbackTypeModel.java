/*
 * Model contract whose single call starts loading the feedback categories.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * The feedback categories.
 */
public interface IChooseFeedbackTypeModel extends IModel {
    void loadFeedbackTypes();
}
