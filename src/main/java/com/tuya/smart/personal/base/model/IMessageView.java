/*
 * View contract that is handed the message center's entries to show.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MessageFacadeBean;
import java.util.ArrayList;

/**
 * The message center.
 */
public interface IMessageView {
    void updateData(ArrayList<MessageFacadeBean> messages);
}
