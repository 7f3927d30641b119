package com.syteno.stencil.bean;

import java.util.List;

/**
 * The choices of a picker dialog a device's H5 page asks for: the labels shown ("values"), the key
 * each stands for ("keys") and the key chosen now ("selected").
 */
public class AlertPickBean {
    private String title;
    private List<String> keys;
    private List<String> values;
    private String selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
