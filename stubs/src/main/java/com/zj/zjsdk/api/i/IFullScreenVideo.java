package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's full screen video ad handle.
 */
public interface IFullScreenVideo {
    void loadAd(boolean isPreload);

    void showAd();
}
