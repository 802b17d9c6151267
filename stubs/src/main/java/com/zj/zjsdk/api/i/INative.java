package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's native ad handle.
 */
public interface INative {
    void loadAd(boolean isPreload);
}
