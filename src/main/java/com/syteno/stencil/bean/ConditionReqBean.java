/*
 * Holds one scene condition as a set of plain properties with no checks; every field is null until
 * set.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * One condition of a scene on the device entityId. expr holds [["$dp" + dpId, operator, value]].
 */
public class ConditionReqBean {
    private String id;
    private String entityId;
    private String entityName;
    /**
     * Each inner list is one expression of three items of mixed types, hence Object: e.g. data
     * point 1 compared with true is ["$dp1", operator, true].
     */
    private List<List<Object>> expr;
    private String exprDisplay;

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

    public List<List<Object>> getExpr() {
        return expr;
    }

    public void setExpr(List<List<Object>> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }
}
