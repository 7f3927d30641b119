/*
 * Describes one scene action as mutable fields. SceneTaskExecuteWrapper reads entityId, entityName
 * and actionDisplay through this bean, and it checks device reports against executorProperty to
 * learn whether this action was carried out.
 */
package com.syteno.stencil.bean;

import java.util.Map;

/**
 * One action of a scene: the dps (dp id to value) published to the device entityId.
 */
public class SceneTaskReqBean {
    private String id;
    private String entityId;
    private String entityName;
    /**
     * Keys are dp ids. SceneTaskExecuteWrapper.isActionsContain returns true once any key also
     * appears in a reported dps object, and false when this map is null.
     */
    private Map<String, Object> executorProperty;
    private String actionDisplay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public String getActionDisplay() {
        return actionDisplay;
    }

    public void setActionDisplay(String actionDisplay) {
        this.actionDisplay = actionDisplay;
    }
}
