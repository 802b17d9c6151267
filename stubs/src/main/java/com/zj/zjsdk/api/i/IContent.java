package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's content ad handle.
 */
public interface IContent {
    void loadAd(int wHint, Object container, int hHint);

    Object getFragment();

    void hideAd();
}
