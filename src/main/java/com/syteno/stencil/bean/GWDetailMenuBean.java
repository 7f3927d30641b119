package com.syteno.stencil.bean;

/**
 * A button of the right menu a device's H5 page asks for, shown with its text.
 */
public class GWDetailMenuBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
