package com.zj.zjsdk;

/**
 * Stand-in for the host SDK's user of H5 games and click-through pages.
 */
public class ZjUser {
    public String userId;
    public String userName;
    public String avatar;
    public int integral;
    public String deviceid;
    /**
     * Free extra value; the game screen puts its ad id here.
     */
    public String ext;

    public ZjUser() {
    }

    public ZjUser(String userId, String userName, String avatar, int integral, String deviceid) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.integral = integral;
        this.deviceid = deviceid;
    }
}
