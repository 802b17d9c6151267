package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's Douyin task listener.
 */
public interface ZjDouYinAdListener {
    void onZjAdError(ZjAdError error);
}
