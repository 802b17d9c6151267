package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the gdt ad SDK's splash ad listener.
 */
public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError adError);

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADPresent();

    void onADClicked();

    void onADDismissed();
}
