/*
 * Abstract slot for native data ads that stores NativeDataAdInfo and AdSlotListener as given.
 * Subclasses implement start() and return the ad object from loadNativeAd().
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;

import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.listener.NativeDataAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.core.config.AdEventListener;

public abstract class NativeDataSlot extends AdSlotBase {

    /**
     * Default false; only subclasses change it.
     */
    protected boolean isLoading;
    protected AdManager adManager;
    protected Activity activity;
    protected NativeDataAdInfo slotConfig;
    protected AdSlotListener slotListener;

    public NativeDataSlot(AdManager adManager, Activity activity, AdEventListener listener, NativeDataAdInfo slotConfig, AdSlotListener slotListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.slotListener = slotListener;
    }

    public abstract ZjNativeAdData loadNativeAd();
}
