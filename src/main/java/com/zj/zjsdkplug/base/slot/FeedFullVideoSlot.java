/*
 * Abstract slot for express feed full-video ads that stores the manager, activity,
 * ExpressFeedListener and ExpressFeedConfig unchecked. Subclasses return the ads from loadAds()
 * and implement start(). They may also override onAdsLoaded, which does nothing here.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;

import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.listener.ExpressFeedListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.ExpressFeedConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

/**
 * 依赖activity的广告Slot
 */
public abstract class FeedFullVideoSlot extends AdSlotBase {

    /**
     * Default false; only subclasses change it.
     */
    protected boolean isLoading;
    protected AdManager adManager;
    protected Activity activity;
    protected ExpressFeedListener slotConfig;
    protected ExpressFeedConfig slotListener;

    public FeedFullVideoSlot(AdManager adManager, Activity activity, AdEventListener listener, ExpressFeedListener slotConfig, ExpressFeedConfig slotListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.slotListener = slotListener;
    }

    public abstract List<ZjExpressFeedFullVideoAd> loadAds();

    public void onAdsLoaded(List<ZjExpressFeedFullVideoAd> ads) {}
}
