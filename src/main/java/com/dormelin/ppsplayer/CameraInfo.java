/*
 * Serializable record for one camera: owner, identity, keys, status and the list-selection flags
 * used by the UI. Most values are reached through plain getters and setters. Some fields are also
 * public.
 */
package com.dormelin.ppsplayer;

import java.io.Serializable;

public class CameraInfo implements Serializable {
    public long userID;
    public int cameraStatus;
    public int addStatus;
    public boolean state;

    /**
     * Kept as a String, not a boolean. It is read and written only through getBindingTy and
     * setBindingTy.
     */
    private String isBindingTY;
    private String hostKey;
    private String deviceName;
    private String deviceUUID;
    public String deviceID;
    /**
     * Has a setter but no getter, so it is read through the public field.
     */
    public String userAccount;
    private String SNNum;
    /**
     * Both UI flags start false on a new record.
     */
    public boolean isChecked = false;
    public boolean isRotate = false;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Reads the boolean state field, which is separate from the integer cameraStatus.
     */
    public boolean isState() {
        return state;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * The parameter is named state, but it writes cameraStatus and leaves the boolean state
     * untouched.
     */
    public void setCameraStatus(int state) {
        this.cameraStatus = state;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceUUID(String uuid) {
        this.deviceUUID = uuid;
    }

    public void setDeviceID(String ID) {
        this.deviceID = ID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserAccount(String account) {
        this.userAccount = account;
    }

    public String getSNNum() {
        return SNNum;
    }

    public void setSNNum(String value) {
        this.SNNum = value;
    }

    public void setHostKey(String value) {
        this.hostKey = value;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setBindingTy(String value) {
        this.isBindingTY = value;
    }

    public String getBindingTy() {
        return isBindingTY;
    }
}
