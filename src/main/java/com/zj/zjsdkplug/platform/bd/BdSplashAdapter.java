/*
 * The SplashAd is built once in the constructor with this adapter as its listener; start loads it
 * and the load or failure goes to AdManager. Once the host picks this entry, show renders the
 * splash into the container it passes, and the display events go to slotConfig.
 */
package com.zj.zjsdkplug.platform.bd;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 百度开屏广告适配器: loads the splash and shows it in the container.
 */
public class BdSplashAdapter extends SplashSlot implements SplashAd.SplashAdListener {

    private final SplashAd splashAd;

    public BdSplashAdapter(AdManager adManager, Activity activity, AdEventListener listener, SplashAdInfo slotConfig, ViewGroup container, SplashAdCallback slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
        // Built here rather than in start, so every start of one adapter loads the same SplashAd.
        splashAd = new SplashAd(activity, listener.posId, this);
    }

    @Override
    public void start() {
        splashAd.load();
    }

    @Override
    public void show(ViewGroup container) {
        // A null container reports 999998 and shows nothing, and the earlier container is kept.
        if (container == null) {
            slotConfig.onAdError(listener, 999998, "container must not be null", true);
            return;
        }
        this.container = container;
        splashAd.show(container);
    }

    @Override
    public void onADLoaded() {
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onAdFailed(String reason) {
        // Every Baidu failure maps to code 10000, with Baidu's reason as the message.
        adManager.onAdLoadFailed(listener, 10000, reason);
    }

    @Override
    public void onAdPresent() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onAdClick() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onAdDismissed() {
        slotConfig.onAdClosed(listener);
    }
}
