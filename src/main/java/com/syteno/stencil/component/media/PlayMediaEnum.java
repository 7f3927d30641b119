package com.syteno.stencil.component.media;

import android.media.RingtoneManager;

/**
 * The sounds an alert can play, each one of the phone's default ringtone types.
 */
public enum PlayMediaEnum {
    COMMON(RingtoneManager.TYPE_NOTIFICATION);

    private final int ringtoneType;

    PlayMediaEnum(int ringtoneType) {
        this.ringtoneType = ringtoneType;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }
}
