/*
 * Contract for a model that loads the actions of a scene by id, keeps them as wrappers, and lets
 * callers add, update or fetch one by position.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.List;

public interface IActionListModel {

    void loadActions(String sceneId);

    List<ActionBeanWrapper> getActionList();

    void updateAction(String sceneId, SceneTaskReqBean taskBean);

    boolean addAction(ActionBeanWrapper actionBeanWrapper);

    ActionBeanWrapper getActionAt(int pos);
}
