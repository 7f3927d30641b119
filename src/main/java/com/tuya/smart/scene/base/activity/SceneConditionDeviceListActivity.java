/*
 * Device selection screen for scene conditions. It reuses SceneDeviceListActivity unchanged and
 * only swaps in a SceneConditionDevicePresenter, which the base class obtains through
 * initPresenter.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.ISceneDeviceListView;

import unnamed.SceneConditionDevicePresenter;
import unnamed.SceneDeviceListPresenter;

/**
 * 智能设备的选择页面
 */
public class SceneConditionDeviceListActivity extends SceneDeviceListActivity implements ISceneDeviceListView {

    private static final String TAG = "SceneConditionDeviceListActivity";

    @Override
    SceneDeviceListPresenter initPresenter() {
        return new SceneConditionDevicePresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return "SceneConditionDeviceListActivity";
    }
}
