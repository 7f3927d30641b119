/*
 * Pairs a CommonDeviceBean with a source string. The bean is fixed at construction and can only be
 * read. The source can be replaced later through setSource.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.CommonDeviceBean;

public class AddDeviceEventModel {

    private CommonDeviceBean bean;
    private String source;

    public AddDeviceEventModel(CommonDeviceBean bean, String source) {
        this.bean = bean;
        this.source = source;
    }

    public CommonDeviceBean getBean() {
        return bean;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
