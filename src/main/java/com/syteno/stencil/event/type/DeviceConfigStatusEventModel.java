/*
 * Carries one step of a device pairing, together with the pairing mode it happened in. Each
 * factory sets the status and only the fields that step has: the device id for the success steps,
 * or the error code and message for a failure. The fields that do not apply stay null.
 */
package com.syteno.stencil.event.type;

import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * A step of a device pairing. Status 1: configured, 2: failed, 3: bound, 4: found.
 */
public class DeviceConfigStatusEventModel {
    public static final int STATUS_CONFIG_SUCCESS = 1;
    public static final int STATUS_CONFIG_FAILURE = 2;
    public static final int STATUS_BIND_SUCCESS = 3;
    public static final int STATUS_FIND_SUCCESS = 4;

    private final ActivatorModelEnum mode;
    private final int status;
    private String devId;
    private String errorCode;
    private String error;

    /**
     * Private so that a status can only appear together with the fields its factory sets.
     */
    private DeviceConfigStatusEventModel(ActivatorModelEnum mode, int status) {
        this.mode = mode;
        this.status = status;
    }

    /**
     * errorCode and error stay null for this status.
     */
    public static DeviceConfigStatusEventModel configSuccess(ActivatorModelEnum mode, String devId) {
        DeviceConfigStatusEventModel model = new DeviceConfigStatusEventModel(mode, STATUS_CONFIG_SUCCESS);
        model.devId = devId;
        return model;
    }

    /**
     * devId stays null, because a failed pairing has no device to name.
     */
    public static DeviceConfigStatusEventModel configFailure(ActivatorModelEnum mode, String errorCode, String error) {
        DeviceConfigStatusEventModel model = new DeviceConfigStatusEventModel(mode, STATUS_CONFIG_FAILURE);
        model.errorCode = errorCode;
        model.error = error;
        return model;
    }

    public static DeviceConfigStatusEventModel bindSuccess(ActivatorModelEnum mode, String devId) {
        DeviceConfigStatusEventModel model = new DeviceConfigStatusEventModel(mode, STATUS_BIND_SUCCESS);
        model.devId = devId;
        return model;
    }

    public static DeviceConfigStatusEventModel findSuccess(ActivatorModelEnum mode, String devId) {
        DeviceConfigStatusEventModel model = new DeviceConfigStatusEventModel(mode, STATUS_FIND_SUCCESS);
        model.devId = devId;
        return model;
    }

    public int getStatus() {
        return status;
    }

    public String getDevId() {
        return devId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
