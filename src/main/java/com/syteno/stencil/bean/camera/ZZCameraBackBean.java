package com.syteno.stencil.bean.camera;

/**
 * One recording of a day on the camera's SD card, from a time piece "HHmmss-HHmmss".
 */
public class ZZCameraBackBean {
    private String startTime = "";
    private String endTime = "";

    public ZZCameraBackBean(String timePiece) {
        String[] times = timePiece == null ? new String[0] : timePiece.split("-");
        if (times.length == 2 && times[0].length() == 6 && times[1].length() == 6) {
            startTime = times[0];
            endTime = times[1];
        }
    }

    /** HHmmss. */
    public String getStartTime() {
        return startTime;
    }

    /** The start as hours of the day, 14:30:00 gives 14.5. */
    public float getStartTimeF() {
        return hours(startTime);
    }

    public float getEndTimeF() {
        return hours(endTime);
    }

    private static float hours(String hms) {
        if (hms.length() != 6) {
            return 0;
        }
        int h = Integer.parseInt(hms.substring(0, 2));
        int m = Integer.parseInt(hms.substring(2, 4));
        int s = Integer.parseInt(hms.substring(4, 6));
        return h + (m * 60 + s) / 3600f;
    }

    /** A piece that parsed and lasts at least a second. */
    public boolean isUsable() {
        return getEndTimeF() > getStartTimeF();
    }

    public boolean isInThisTimePiece(float hour) {
        return hour >= getStartTimeF() && hour <= getEndTimeF();
    }

    @Override
    public String toString() {
        return startTime + "-" + endTime;
    }
}
