/*
 * Models one row of a device search list as a mutable holder: an id, name and icon URL for
 * display, plus two enums, one for how the device stands with respect to binding and one for
 * whether the row can be acted on now. Each enum constant carries a fixed int code, read with
 * getValue.
 */
package com.syteno.stencil.bean.config;

/**
 * A row of the found-devices list: the device, whether it is unbound or bound (to this user or
 * another), and whether it can be tapped now.
 */
public class DeviceSearchBean {
    /**
     * Binding state of the found device, with codes 0, 1 and 2 in declaration order, so getValue
     * matches ordinal() as long as that order and numbering hold.
     */
    public enum DEVICE_STATUS {
        WAIT_CONFIG(0), ALWAYS_MAIN_CONFIG(1), ALWAYS_OTHERS_CONFIG(2);

        private final int value;

        DEVICE_STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Tap state of the row, coded 0 to 2 like the enum above.
     */
    public enum OPERATE_STATUS {
        NORMAL(0), CONFIGURING(1), FORBID(2);

        private final int value;

        OPERATE_STATUS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String id;
    private String name;
    private String iconUrl;
    /**
     * Neither status field has a default, so both getters return null until their setter has run.
     */
    private DEVICE_STATUS status;
    private OPERATE_STATUS operateStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public DEVICE_STATUS getStatus() {
        return status;
    }

    public void setStatus(DEVICE_STATUS status) {
        this.status = status;
    }

    public OPERATE_STATUS getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(OPERATE_STATUS operateStatus) {
        this.operateStatus = operateStatus;
    }
}
