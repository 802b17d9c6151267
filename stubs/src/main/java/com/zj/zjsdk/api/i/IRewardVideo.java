package com.zj.zjsdk.api.i;

import android.app.Activity;

/**
 * Stand-in for the host SDK's reward video ad handle.
 */
public interface IRewardVideo {
    boolean hasShown();

    void loadAd();

    void setParams(String userId, String extra, int amount, String loginUser);

    void showAd();

    void showAd(Activity activity);

    int getECPM();
}
