/*
 * Holds a start and an end time of day as separate hour, minute and second fields, plus two flags.
 */
package com.dormelin.ppsplayer;

@Deprecated
public class VideoTimeRecord {
    public int StartHour;
    public int StartMinute;
    public int StartSecond;
    public int EndHour;
    public int EndMinute;
    public int EndSecond;
    public int bHasVideo;
    public boolean bInit;
}
