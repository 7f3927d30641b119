/*
 * Result codes for an update check, running from no new version through downloaded, plus ERROR; to
 * returns the constant with a given code, or null.
 */
package com.syteno.stencil.component.update;

public enum UpdateCheckStatusEnum {
    NONEWVERSION(0),
    UNDOWNLOADING(1),
    DOWNLOADING(2),
    DOWNLOADED(3),
    ERROR(4);

    public int type;

    private UpdateCheckStatusEnum(int type) {
        this.type = type;
    }

    public UpdateCheckStatusEnum to(int type) {
        for(UpdateCheckStatusEnum value: values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
