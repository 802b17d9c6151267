package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's suspend ad listener.
 */
public interface ZjAdListener {
    void onZjAdError(ZjAdError error);

    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();
}
