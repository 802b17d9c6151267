package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's interstitial ad listener.
 */
public interface ZjInterstitialAdListener {
    void onZjAdLoaded();

    void onZjAdError(ZjAdError error);

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();
}
