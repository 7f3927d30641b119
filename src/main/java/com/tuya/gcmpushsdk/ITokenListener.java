/*
 * Callback interface that delivers a newly obtained token string to its listener.
 */
package com.tuya.gcmpushsdk;

public interface ITokenListener {
    public void onTokenReceived(String token);
}
