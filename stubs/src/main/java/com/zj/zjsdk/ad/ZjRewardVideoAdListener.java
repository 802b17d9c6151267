package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's reward video ad listener.
 */
public interface ZjRewardVideoAdListener {
    void onZjAdLoaded(String id);

    void onZjAdVideoCached();

    void onZjAdError(ZjAdError error);

    void onZjAdShow();

    void onZjAdExpose();

    void onZjAdTradeId(String id, String tradeId, boolean verified);

    void onZjAdReward(String id);

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdClose();
}
