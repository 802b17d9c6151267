/*
 * Loads a sig splash ad through one WindSplashAD made at construction and shows it in a container.
 * start() loads, and the load success and failure callbacks go to the AdManager. show() passes the
 * container to the SDK, whose presentation, click and close callbacks are then sent on to
 * slotConfig.
 */
package com.zj.zjsdkplug.platform.sig;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindSplashAD;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * sig splash adapter: loads the splash and shows it in the container.
 */
public class SigSplashAdapter extends SplashSlot implements WindSplashAD.WindSplashADListener {

    private final WindSplashAD splashAD;

    public SigSplashAdapter(AdManager adManager, Activity activity, AdEventListener listener, SplashAdInfo slotConfig, ViewGroup container, SplashAdCallback slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
        // Created once, with this adapter as listener, so every start() loads on the same ad
        // object.
        splashAD = new WindSplashAD(activity, listener.posId, this);
    }

    @Override
    public void start() {
        splashAD.loadAd();
    }

    @Override
    public void show(ViewGroup container) {
        // A null container is reported as an error, and the SDK's show is not called.
        if (container == null) {
            slotConfig.onAdError(listener, 999998, "container must not be null", true);
            return;
        }
        // Stored on the slot, replacing the container given at construction.
        this.container = container;
        splashAD.show(container);
    }

    @Override
    public void onSplashAdSuccessLoad() {
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onSplashAdFailToLoad(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onSplashAdSuccessPresent() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onSplashAdClicked() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onSplashClosed() {
        slotConfig.onAdClosed(listener);
    }
}
