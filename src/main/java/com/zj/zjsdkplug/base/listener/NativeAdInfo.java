/*
 * Callbacks a native slot's adapter calls with its platform entry on show, click, skip and close,
 * so the host can tell a skip apart from a close.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The native movie slot's callback.
 */
public interface NativeAdInfo extends AdSlotCallback {
    void onAdShow(AdEventListener listener);

    void onAdClicked(AdEventListener listener);

    /**
     * The skip button was tapped.
     */
    void onAdSkip(AdEventListener listener);

    /**
     * The poster's countdown ended or the video completed.
     */
    void onAdClosed(AdEventListener listener);
}
