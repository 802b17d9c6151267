package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's splash ad listener.
 */
public interface ZjSplashAdListener {
    void onZjAdLoaded();

    void onZjAdError(ZjAdError error);

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdDismissed();

    void onZjAdTickOver();
}
