package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * The binding page for several devices at once: the list of those bound so far.
 */
public interface IMultiECBindView extends IECBindView {
    void hideProgressBar();

    void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeen);
}
