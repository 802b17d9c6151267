package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's voice red-packet ad listener.
 */
public interface ZjRedAdListener {
    float onGetRewardInfo(int type, int amount);

    void onZjAdError(ZjAdError error);

    void onZjAdLoad();

    void onZjAdShow();

    void onZjAdSuccess(int rewardType, int rewardNum);

    void onZjAdClose();
}
