package com.zj.zjsdk;

/**
 * Stand-in for the host SDK's H5 content listener.
 */
public interface ZjH5ContentListener {
    void onGameExit(ZjUser user);

    void onZjAdTradeId(String gameId);

    void onZjAdClick();

    void onZjAdLoaded(String jsonData);

    void onZjAdReward(String jsonData);

    void onZjAdReward(ZjUser user, int integral);

    void onZjUserBehavior(String jsonData);

    void onFinishTasks(ZjUser user, int integral);

    void onIntegralExpend(ZjUser user, int integral);

    void onIntegralNotEnough(ZjUser user, int integral);
}
