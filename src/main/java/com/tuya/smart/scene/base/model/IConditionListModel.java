/*
 * Contract for a model that loads a scene's conditions, looks one up by rule id, and saves or adds
 * conditions.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.ConditionReqBean;

import java.util.List;

public interface IConditionListModel {
    void loadConditions(String sceneId);

    List<ConditionBeanWrapper> getConditionList();

    ConditionBeanWrapper getConditionById(long ruleId);

    /**
     * Saves a condition request under the given categorical id.
     */
    void saveCondition(String categoricalId, ConditionReqBean conditionReqBean);

    boolean addCondition(ConditionBeanWrapper conditionBeanWrapper);
}
