/*
 * Callbacks a full-screen slot's adapter calls with its platform entry as the ad shows, is
 * clicked, finishes its video and closes.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The full-screen video slot's callback.
 */
public interface InterstitialAdInfo extends AdSlotCallback {
    void onAdShow(AdEventListener listener);

    void onAdClicked(AdEventListener listener);

    void onVideoComplete(AdEventListener listener);

    void onAdClosed(AdEventListener listener);
}
