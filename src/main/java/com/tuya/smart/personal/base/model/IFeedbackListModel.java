/*
 * Model contract for one feedback thread. fetchMessages starts loading and getMessages returns the
 * messages held.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackMsgBean;
import com.tuya.smart.android.mvp.model.IModel;
import java.util.ArrayList;

/**
 * Messages of one feedback conversation.
 */
public interface IFeedbackListModel extends IModel {
    ArrayList<FeedbackMsgBean> getMessages();

    void fetchMessages();
}
