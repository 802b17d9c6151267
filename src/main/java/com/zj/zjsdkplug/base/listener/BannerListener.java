/*
 * Adds three view events to AdSlotCallback, each keyed, like the inherited ones, by the entry's
 * AdEventListener.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The banner slot's callback: the banner shown, clicked and closed.
 */
public interface BannerListener extends AdSlotCallback {
    void onAdShow(AdEventListener listener);

    void onAdClicked(AdEventListener listener);

    void onAdClosed(AdEventListener listener);
}
