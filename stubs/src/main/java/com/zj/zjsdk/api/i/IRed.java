package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's voice red-packet ad handle.
 */
public interface IRed {
    void showAd();

    void loadAd(String userId, String extra);
}
