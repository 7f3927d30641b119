// Stand-in for the cloud SDK's PersonBean: another user a device is shared with (the real SDK is not served).
package com.tuya.smart.android.user.bean;

public class PersonBean {
    private long id;
    private String name;
    private String username;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
