/*
 * Pairs a DeviceTypeBeanWrapper with a source string. Both are set only in the constructor and
 * read back through getters.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

public class DeviceTypeEventModel {
    private DeviceTypeBeanWrapper wrapper;
    private String source;

    public DeviceTypeEventModel(DeviceTypeBeanWrapper wrapper, String mSourceFrom) {
        this.wrapper = wrapper;
        this.source = mSourceFrom;
    }

    public DeviceTypeBeanWrapper getWrapper() {
        return wrapper;
    }

    public String getSource() {
        return source;
    }
}
