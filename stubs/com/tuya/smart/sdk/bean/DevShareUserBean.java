// Stand-in for the cloud SDK's share member (the real SDK is not served): a user a device or group is shared with, by share relation id.
package com.tuya.smart.sdk.bean;

public class DevShareUserBean {
    private long id;
    private String name;
    private String username;
    private String headPic;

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

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
