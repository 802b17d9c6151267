package com.zj.zjsdk.api.i;

import android.app.Activity;

/**
 * Stand-in for the host SDK's interstitial ad handle.
 */
public interface IInterstitial {
    void loadAd(boolean isPreload);

    void showAd(Activity activity);

    void showAd();

    void showAsPopup();
}
