/*
 * Holds the firmware version and serial number a camera reports, set and read through plain
 * accessors; the serial number is read back through getSeriano, which returns the serialnumber
 * field.
 */
package com.syteno.stencil.bean.camera;

/**
 * The camera's own description: firmware version and serial number.
 */
public class ZZDeviceInfoBean {
    private String softwareversion;
    private String serialnumber;

    public String getSoftwareversion() {
        return softwareversion;
    }

    public void setSoftwareversion(String softwareversion) {
        this.softwareversion = softwareversion;
    }

    public String getSeriano() {
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }
}
