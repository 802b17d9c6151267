/*
 * Adds show, click and close events; ZjInterstitialAdapter calls onAdClosed on every close, even
 * when no view was removed.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The interstitial slot's callback.
 */
public interface DrawAdInfo extends AdSlotCallback {
    void onAdShow(AdEventListener listener);

    void onAdClicked(AdEventListener listener);

    void onAdClosed(AdEventListener listener);
}
