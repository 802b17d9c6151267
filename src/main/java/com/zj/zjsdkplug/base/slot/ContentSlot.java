/*
 * Abstract slot for content ads. It keeps the host's ZjContentAdListener alongside ContentAdState
 * and ContentAdReporter, all stored unchecked. Subclasses supply the request in start(), the ad
 * object through getAd(), and the load() and hide() steps. isLoading stays false until a subclass
 * changes it.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdkplug.base.listener.ContentAdState;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.ContentAdReporter;
import com.zj.zjsdkplug.core.config.AdEventListener;

public abstract class ContentSlot extends AdSlotBase {

    protected boolean isLoading;
    protected AdManager adManager;
    protected Activity activity;
    protected ContentAdState slotConfig;
    /**
     * Kept separately from the inherited listener, and both may be set.
     */
    protected ZjContentAdListener contentListener;
    protected ContentAdReporter slotListener;

    public ContentSlot(AdManager adManager, Activity activity, AdEventListener listener, ContentAdState slotConfig, ZjContentAdListener contentListener, ContentAdReporter slotListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.contentListener = contentListener;
        this.slotListener = slotListener;
    }

    /**
     * Declared as Object, so callers must cast to the concrete ad type.
     */
    public abstract Object getAd();

    /**
     * load() shows the loaded ad and hide() hides it; they are separate from the request, start().
     */
    public abstract void load();

    public abstract void hide();
}
