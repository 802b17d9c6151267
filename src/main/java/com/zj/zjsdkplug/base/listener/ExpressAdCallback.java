/*
 * Has the same three view events as BannerListener; MtgNativeExpressAdapter hides its container
 * just before calling onAdClosed.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The native express slot's callback.
 */
public interface ExpressAdCallback extends AdSlotCallback {
    void onAdShow(AdEventListener listener);

    void onAdClicked(AdEventListener listener);

    void onAdClosed(AdEventListener listener);
}
