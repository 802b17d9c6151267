/*
 * Preloads an MTG splash ad for the entry's position and shows it in a container, using one
 * MBSplashHandler made at construction. start() only preloads. The SDK's load callbacks report
 * success or failure to the AdManager, and show() hands the container to the handler. Show, click
 * and dismiss are passed on to slotConfig.
 */
package com.zj.zjsdkplug.platform.mtg;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG splash adapter: preloads the splash and shows it in the container.
 */
public class MtgSplashAdapter extends SplashSlot implements MBSplashHandler.SplashListener {

    private final MBSplashHandler splashHandler;

    public MtgSplashAdapter(AdManager adManager, Activity activity, AdEventListener listener, SplashAdInfo slotConfig, ViewGroup container, SplashAdCallback slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
        // The handler and its listener are set up once here, so a repeated start() preloads again
        // on the same handler.
        splashHandler = new MBSplashHandler(activity, listener.posId);
        splashHandler.setSplashListener(this);
    }

    @Override
    public void start() {
        splashHandler.preLoad();
    }

    @Override
    public void show(ViewGroup container) {
        // A null container is reported as an error, and the handler is not called.
        if (container == null) {
            slotConfig.onAdError(listener, 999998, "container must not be null", true);
            return;
        }
        // Stored on the slot, replacing the container given at construction.
        this.container = container;
        splashHandler.show(container);
    }

    @Override
    public void onLoadSuccessed() {
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onShowSuccessed() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onAdClicked() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onDismiss() {
        slotConfig.onAdClosed(listener);
    }
}
