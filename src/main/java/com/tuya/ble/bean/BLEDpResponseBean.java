/*
 * Groups the data points decoded from one response with an int type. The list starts empty and can
 * be replaced, and toString joins each point's text before the type.
 */
package com.tuya.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class BLEDpResponseBean {
    List<BLEDpBean> dpList;
    int type;

    public BLEDpResponseBean() {
        dpList = new ArrayList<>();
    }

    public List<BLEDpBean> getDpList() {
        return dpList;
    }

    public void setDpList(List<BLEDpBean> dpList) {
        this.dpList = dpList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        String string = "DpResponseBean{";
        if (!dpList.isEmpty()) {
            for (BLEDpBean bean : dpList) {
                string += bean.toString();
            }
        }
        string += "type=" + type + '}';
        return string;
    }
}
