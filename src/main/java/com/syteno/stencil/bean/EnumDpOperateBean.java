package com.syteno.stencil.bean;

import java.util.List;

/**
 * An enum data point: the values it may take and the names shown for them, in the same order.
 */
public class EnumDpOperateBean extends DpOperateBean {
    private List<Object> rangList;
    private List<String> displayNameList;

    public List<Object> getRangList() {
        return rangList;
    }

    public void setRangList(List<Object> rangList) {
        this.rangList = rangList;
    }

    public List<String> getDisplayNameList() {
        return displayNameList;
    }

    public void setDisplayNameList(List<String> displayNameList) {
        this.displayNameList = displayNameList;
    }

    @Override
    public String getStatus() {
        if (rangList != null && displayNameList != null) {
            int index = rangList.indexOf(getCurDpValue());
            if (index >= 0 && index < displayNameList.size()) {
                return displayNameList.get(index);
            }
        }
        return super.getStatus();
    }
}
