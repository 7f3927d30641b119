package com.syteno.stencil.event.type;

/**
 * Asks the home screen to show a tab; the values are the home screen's tab indexes.
 */
public class HomePageChangeEventModel {
    public static final int TAB_DEV_LIST = 0;
    public static final int TAB_PERSONAL = 2;

    private final int tab;

    public HomePageChangeEventModel(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
