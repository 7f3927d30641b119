/*
 * View contract that is handed the messages of one feedback conversation to show.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackMsgBean;
import java.util.ArrayList;

/**
 * One feedback conversation.
 */
public interface IFeedbackListView {
    void updateData(ArrayList<FeedbackMsgBean> messages);
}
