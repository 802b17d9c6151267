package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's native express ad listener.
 */
public interface ZjNativeExpressAdListener {
    void onZjAdLoaded();

    void onZjAdError(ZjAdError error);

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();
}
