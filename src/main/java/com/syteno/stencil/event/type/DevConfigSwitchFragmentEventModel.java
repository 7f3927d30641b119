/*
 * Carries an integer status code together with an optional Bundle. The status is meant to be one
 * of the constants 1 to 10 declared below. The one-argument constructor leaves the bundle null, so
 * a receiver must check getBundle before reading extras from it. The two-argument constructor sets
 * both the status and the bundle.
 */
package com.syteno.stencil.event.type;

import android.os.Bundle;

public class DevConfigSwitchFragmentEventModel {
    public static final int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1;
    public static final int SWITCH_TO_EZ_DEV_FAILURE = 2;

    public static final int SWITCH_TO_AP_DEV_ADD_SUCCESS = 3;
    public static final int SWITCH_TO_AP_DEV_FAILURE = 4;

    public static final int SWITCH_TO_EZ_CONFIG_PAGE = 5;

    public static final int SWITCH_TO_AP_CONFIG_PAGE = 6;
    public static final int STATUS_CONFIRM_OVER = 7;

    public static final int EZ_WIFI_INFO_NEXT = 8;
    public static final int AP_WIFI_INFO_NEXT = 9;
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 10;



    /**
     * Key strings for Bundle extras; this class only stores the bundle and never reads or writes
     * these keys itself.
     */
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";

    /**
     * No range check is made, so any int passed to the constructor or setter is kept and returned
     * as is.
     */
    private int switchStatus;

    private Bundle bundle;

    public DevConfigSwitchFragmentEventModel(int status){
        this.switchStatus = status;
    }

    public DevConfigSwitchFragmentEventModel(int status,Bundle bundle){
        // Chaining to the status constructor keeps the status assignment in one place before the
        // bundle is attached.
        this(status);
        this.bundle = bundle;
    }
    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
