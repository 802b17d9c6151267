package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the gdt ad SDK's interstitial listener.
 */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADClosed();

    void onADExposure();

    void onADOpened();

    void onADLeftApplication();

    void onADClicked();

    void onRenderSuccess();

    void onRenderFail();
}
