/*
 * Abstract slot for an ad hosted in a container, built from NativeAdInfo and NativeAdCallback,
 * which are stored unchecked. Subclasses implement load() and start(). pause, resume and destroy
 * are empty hooks: callers may invoke them on any BannerSlot, and subclasses override only the
 * ones they need.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.listener.NativeAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.NativeAdCallback;
import com.zj.zjsdkplug.core.config.AdEventListener;

public abstract class BannerSlot extends AdSlotBase {

    /**
     * Left at default false here; only subclasses change it.
     */
    protected boolean isLoading;
    protected AdManager adManager;
    protected Activity activity;
    protected ViewGroup container;
    protected NativeAdInfo slotConfig;
    protected NativeAdCallback slotListener;

    public BannerSlot(AdManager adManager, Activity activity, AdEventListener listener, ViewGroup container, NativeAdInfo slotConfig, NativeAdCallback slotListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.container = container;
        this.slotConfig = slotConfig;
        this.slotListener = slotListener;
    }

    public abstract void load();

    public void pause() {}

    public void resume() {}

    /**
     * Ends the slot when the host is destroyed; does nothing by default.
     */
    public void destroy() {}
}
