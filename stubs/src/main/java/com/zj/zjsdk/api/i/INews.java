package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's news ad handle.
 */
public interface INews {
    void loadAd();

    void loadAd(int fragmentViewId);

    void hideAd();

    void onDestroy();
}
