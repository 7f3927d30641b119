package com.syteno.stencil.bean;

/**
 * The divider drawn under a menu row: a thin inset line between the rows of one group, or a full
 * line between two groups.
 */
public class BorderBean {
    private final boolean thin;

    private BorderBean(boolean thin) {
        this.thin = thin;
    }

    public static BorderBean thinMiddle() {
        return new BorderBean(true);
    }

    public static BorderBean middle() {
        return new BorderBean(false);
    }

    public boolean isThin() {
        return thin;
    }
}
