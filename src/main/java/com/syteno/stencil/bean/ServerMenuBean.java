package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A menu as the menu builders (or the cloud) describe it: one block of entries.
 */
public class ServerMenuBean {
    private ArrayList<IMenuBean> block_1;

    public ArrayList<IMenuBean> getBlock_1() {
        return block_1;
    }

    public void setBlock_1(ArrayList<IMenuBean> block_1) {
        this.block_1 = block_1;
    }
}
