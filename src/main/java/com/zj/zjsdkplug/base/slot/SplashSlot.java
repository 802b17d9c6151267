/*
 * Base that TTSplashAdapter extends. It stores the splash objects and an initial container, which
 * show(container) may replace. onRequestPermissionsResult and isReady both return true unless
 * overridden. So a subclass that does not override them always reports itself ready and the
 * permission result as handled.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 依赖activity的开屏广告Slot
 */
public abstract class SplashSlot extends AdSlotBase {

    protected boolean isLoading;
    protected AdManager adManager;
    protected Activity activity;
    protected SplashAdInfo slotConfig;
    protected ViewGroup container;
    protected SplashAdCallback slotListener;

    public SplashSlot(AdManager adManager, Activity activity, AdEventListener listener, SplashAdInfo slotConfig, ViewGroup container, SplashAdCallback slotListener) {
        // Set explicitly to false, the same as the field default.
        this.isLoading = false;
        this.adManager = adManager;
        this.activity = activity;
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.container = container;
        this.slotListener = slotListener;
    }

    public abstract void show(ViewGroup container);

    /**
     * Both arguments are ignored here.
     */
    public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
        return true;
    }

    public boolean isReady(){
        return true;
    }
}
