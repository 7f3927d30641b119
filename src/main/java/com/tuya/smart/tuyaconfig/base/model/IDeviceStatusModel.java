package com.tuya.smart.tuyaconfig.base.model;

import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.tuya.smart.android.mvp.model.IModel;

/**
 * The texts of a pairing tips page, from the chosen category's display settings.
 */
public interface IDeviceStatusModel extends IModel {
    String getAddBtText();

    String getTip();

    String getHelpBtText();

    String getHelpUrl();

    String getTipIconUrl();

    DeviceTypeConfigBean getConfigBean();
}
