/*
 * Abstract slot that stores a manager, activity, container, BannerListener and BannerConfig
 * exactly as passed, with no null checks. Subclasses implement load() on top of start() from
 * AdSlotBase. isLoading and isShown keep their default false until a subclass changes them.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 依赖activity的广告Slot
 */
public abstract class ActivityAdSlot extends AdSlotBase {

    protected boolean isLoading;
    protected boolean isShown;
    protected AdManager adManager;
    protected Activity activity;
    protected ViewGroup container;
    protected BannerListener slotConfig;
    protected BannerConfig slotListener;

    public ActivityAdSlot(AdManager adManager, Activity activity, AdEventListener listener, BannerListener slotConfig, ViewGroup container, BannerConfig slotListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.container = container;
        // listener is the public field inherited from AdSlotBase.
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.slotListener = slotListener;
    }

    public abstract void load();
}
