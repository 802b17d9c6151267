package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's banner ad listener.
 */
public interface ZjBannerAdListener {
    void onZjAdError(ZjAdError error);

    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();
}
