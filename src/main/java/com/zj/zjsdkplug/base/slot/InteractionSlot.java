/*
 * Abstract slot for interaction ads that stores InteractionAdInfo and InteractionAdListener
 * unchecked. show(Activity) ignores its argument and only calls load(), so showing and loading are
 * the same step unless a subclass overrides show.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;

import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.core.config.AdEventListener;

public abstract class InteractionSlot extends AdSlotBase {
    protected boolean isLoading = false;
    protected AdManager adManager;
    protected Activity activity;
    protected InteractionAdInfo slotConfig;
    protected InteractionAdListener slotListener;

    public InteractionSlot(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotConfig, InteractionAdListener slotListener){
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.slotListener = slotListener;
    }

    public abstract void load();

    public void show(Activity activity){
        load();
    }

    /**
     * Subclasses without a price report 0.
     */
    public int getPrice(){
        return 0;
    }
}
