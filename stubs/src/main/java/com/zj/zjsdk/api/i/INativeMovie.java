package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's native movie ad handle.
 */
public interface INativeMovie {
    void onResume();

    void onDestroy();

    void loadAd(int minWH, boolean autoPlay);
}
