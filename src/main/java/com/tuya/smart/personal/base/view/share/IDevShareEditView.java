package com.tuya.smart.personal.base.view.share;

import com.tuya.smart.sdk.bean.DevShareUserBean;
import java.util.List;

/**
 * The members a device or group is shared with.
 */
public interface IDevShareEditView {
    void updateShareList(List<DevShareUserBean> members);
}
