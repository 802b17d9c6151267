/*
 * Reward video events beyond AdSlotCallback's load and error, each keyed by the entry's
 * AdEventListener.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The reward video slot's callback.
 */
public interface InteractionAdInfo extends AdSlotCallback {
    /**
     * The trade id of the shown ad: from the server, or the load time when trade ids are off.
     */
    void onTradeIdReady(AdEventListener listener, String tradeId);

    /**
     * onAdShowStart, onAdShow and onAdExposed are separate notifications, and the interface sets
     * no order among them.
     */
    void onAdShowStart(AdEventListener listener);

    void onAdShow(AdEventListener listener);

    void onAdExposed(AdEventListener listener);

    void onReward(AdEventListener listener);

    void onAdClicked(AdEventListener listener);

    void onVideoComplete(AdEventListener listener);

    void onAdClosed(AdEventListener listener);
}
