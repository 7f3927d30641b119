package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * The user's feedback conversations.
 */
public interface IFeedbackModel extends IModel {
    void loadTalks();
}
