/*
 * Contract for a model that loads the devices usable in scenes and returns them.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.SceneDevBean;

import java.util.List;

public interface ISceneDeviceListModel {
    void loadDevices();

    List<SceneDevBean> getDeviceList();
}
