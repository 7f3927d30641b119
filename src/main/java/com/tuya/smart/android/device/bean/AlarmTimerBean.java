package com.tuya.smart.android.device.bean;

/**
 * A timer of a device or group: at "time" (HH:mm) on the days of "loops" (seven 0/1 flags from
 * Sunday) it publishes "value", the dps JSON, while "status" is on.
 */
public class AlarmTimerBean {
    private long id;
    private String time;
    private String loops;
    private boolean status;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
