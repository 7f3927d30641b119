/*
 * View contract that receives the scene items shown on the home screen.
 */
package com.tuya.smart.scene.base.view;

import java.util.ArrayList;

import unnamed.HomeItemSceneUiBean;

public interface IHomeSceneView {

    void updateHomeSceneList(ArrayList<HomeItemSceneUiBean> beanArrayList);
}
