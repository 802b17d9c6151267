package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's Douyin task handle.
 */
public interface IDy {
    void loadAd(String userId);
}
