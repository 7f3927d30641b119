/*
 * A device-picker screen for scene tasks. It only plugs a SceneTaskDeviceListPresenter into the
 * base activity's load-and-click flow and names the page.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.scene.base.view.ISceneDeviceListView;

import unnamed.SceneDeviceListPresenter;
import unnamed.SceneTaskDeviceListPresenter;

public class SceneTaskDeviceListActivity extends SceneDeviceListActivity implements ISceneDeviceListView {

    private static final String TAG="SceneTaskDeviceListActivity";

    @Override
    SceneDeviceListPresenter initPresenter() {
        // Called once from the base onCreate, just before loadDevices.
        return new SceneTaskDeviceListPresenter(this,this);
    }

    @Override
    protected String getPageName() {
        return "SceneTaskDeviceListActivity";
    }
}
