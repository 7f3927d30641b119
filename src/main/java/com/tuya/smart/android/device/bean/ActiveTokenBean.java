package com.tuya.smart.android.device.bean;

/**
 * A pairing token from the cloud: the token a new device presents when it joins, and the secret
 * sent along with it in EZ mode.
 */
public class ActiveTokenBean {
    private String token;
    private String secret;

    public ActiveTokenBean() {
    }

    public ActiveTokenBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
