package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's full screen video ad listener.
 */
public interface ZjFullScreenVideoAdListener {
    void onZjAdLoaded();

    void onZjAdVideoCached();

    void onZjAdError(ZjAdError error);

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdVideoComplete();

    void onZjAdClosed();
}
