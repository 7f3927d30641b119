/*
 * Pairs a condition data point from the cloud with the user's choice of operator and value; the
 * wrapped bean is fixed at construction, while the chosen operator and value start null and change
 * only through their setters.
 */
package com.syteno.stencil.bean;

/**
 * A condition data point with the operator and value chosen for it.
 */
public class ConditionBeanWrapper {
    /**
     * Copied once from the bean in the constructor, so reassigning this field or name does not
     * change getId(), which reads the bean.
     */
    public long dpId;
    public String name;
    private final ConditionActionRespBean bean;
    private String choosedOperator;
    private Object chooseKey;

    public ConditionBeanWrapper(ConditionActionRespBean bean) {
        this.bean = bean;
        dpId = bean.getId();
        name = bean.getName();
    }

    public long getId() {
        return bean.getId();
    }

    public ConditionActionRespBean getBean() {
        return bean;
    }

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }
}
