package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A scene as the cloud keeps it: its id (empty until saved), name, template code, background
 * image, the conditions that start it and the actions it runs.
 */
public class SceneReqBean {
    private String id;
    private String name;
    private String code;
    private String background;
    private ArrayList<ConditionReqBean> conditions;
    private ArrayList<SceneTaskReqBean> actions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public ArrayList<ConditionReqBean> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<ConditionReqBean> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<SceneTaskReqBean> getActions() {
        return actions;
    }

    public void setActions(ArrayList<SceneTaskReqBean> actions) {
        this.actions = actions;
    }
}
