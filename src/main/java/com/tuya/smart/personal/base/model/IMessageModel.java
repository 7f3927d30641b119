package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;
import java.util.List;

/**
 * The message center's list and deletion.
 */
public interface IMessageModel extends IModel {
    void loadMessages();

    void deleteMessages(List<String> ids);
}
