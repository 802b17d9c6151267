/*
 * Abstract slot for draw ads that stores DrawAdInfo and AdSlotListener and starts with isShown
 * false. show(Activity) ignores its argument and calls showInternal(false), which uses the
 * activity given at construction. Subclasses implement showInternal and start.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;

import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.core.config.AdEventListener;

public abstract class DrawSlot extends AdSlotBase {

    protected boolean isLoading;
    protected boolean isShown;
    protected AdManager adManager;
    protected Activity activity;
    protected DrawAdInfo slotConfig;
    protected AdSlotListener slotListener;

    public DrawSlot(AdManager adManager, Activity activity, AdEventListener listener, DrawAdInfo slotConfig, AdSlotListener slotListener){
        this.isShown = false;
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.slotListener = slotListener;
    }

    public void show(Activity activity) {
        // false marks the call as coming through show; other callers may pass true.
        showInternal(false);
    }

    public abstract void showInternal(boolean isFromMain);
}
