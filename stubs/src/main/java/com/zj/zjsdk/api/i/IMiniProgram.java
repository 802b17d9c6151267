package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's mini program handle.
 */
public interface IMiniProgram {
    void loadAd();
}
