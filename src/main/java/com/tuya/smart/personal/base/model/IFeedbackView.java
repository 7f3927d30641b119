/*
 * View contract that is handed the user's feedback conversations to list.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackTalkBean;
import java.util.ArrayList;

/**
 * The feedback conversation list.
 */
public interface IFeedbackView {
    void updateData(ArrayList<FeedbackTalkBean> talks);
}
