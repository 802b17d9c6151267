package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's suspend ad handle.
 */
public interface ISuspend {
    void loadAd();
}
