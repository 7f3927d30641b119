package com.syteno.stencil.bean;

/**
 * An entry of an action sheet: the value it stands for and the string resource it shows.
 */
public class PanelMenuBean {
    private int id;
    private int stringId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }
}
