/*
 * Abstract slot for interstitial ads that stores InterstitialAdInfo and AdSlotListener. The
 * constructor sets isShown to false, and isLoading keeps its default false. Subclasses implement
 * load() and start(); no show method is declared here.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;

import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.core.config.AdEventListener;

public abstract class InterstitialSlot extends AdSlotBase {

    protected boolean isLoading;
    protected boolean isShown;
    protected AdManager adManager;
    protected Activity activity;
    protected InterstitialAdInfo slotConfig;
    protected AdSlotListener slotListener;

    public InterstitialSlot(AdManager adManager, Activity activity, AdEventListener listener, InterstitialAdInfo slotConfig, AdSlotListener slotListener){
        this.isShown = false;
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.slotListener = slotListener;
    }

    public abstract void load();
}
