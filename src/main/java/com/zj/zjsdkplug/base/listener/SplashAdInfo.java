/*
 * Callbacks a splash adapter calls with the platform entry it loaded from; every method takes that
 * entry so the host knows which platform answered.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The splash slot's callback: the ad shown, clicked, closed (skipped or ended by the user or the
 * ad) or its time over.
 */
public interface SplashAdInfo extends AdSlotCallback {
    void onAdShow(AdEventListener listener);

    void onAdClicked(AdEventListener listener);

    void onAdClosed(AdEventListener listener);

    void onAdTimeOver(AdEventListener listener);
}
