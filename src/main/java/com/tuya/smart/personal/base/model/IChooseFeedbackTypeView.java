/*
 * View contract that is handed the feedback types to show as a list.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.FeedbackTypeViewBean;
import java.util.ArrayList;

/**
 * The feedback type list.
 */
public interface IChooseFeedbackTypeView {
    void updateData(ArrayList<FeedbackTypeViewBean> types);
}
