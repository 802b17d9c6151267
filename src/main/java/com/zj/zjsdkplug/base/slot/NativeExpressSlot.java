/*
 * Abstract slot for native express ads rendered into a container, with ExpressAdCallback and
 * AdSettings stored unchecked. Subclasses implement load() and start(). getAds returns null unless
 * overridden, so callers must handle null.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

public abstract class NativeExpressSlot extends AdSlotBase {

    protected boolean isLoading;
    protected AdManager adManager;
    protected Activity activity;
    protected ExpressAdCallback slotConfig;
    protected AdSettings slotListener;
    /**
     * Stored as passed and may be null.
     */
    protected ViewGroup container;

    public NativeExpressSlot(AdManager adManager, Activity activity, AdEventListener listener, ExpressAdCallback slotConfig, ViewGroup container, AdSettings slotListener){
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.container = container;
        this.slotListener = slotListener;
    }

    public abstract void load();

    public List<ZjNativeAd> getAds(){
        return null;
    }
}
