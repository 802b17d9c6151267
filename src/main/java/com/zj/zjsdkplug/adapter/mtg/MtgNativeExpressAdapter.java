/*
 * Drives an MBNativeExpressHandler for one express slot. start creates the handler and loads it,
 * onLoadSuccess marks the slot loaded and tells adManager, and load later shows the ad inside the
 * container. Show, click and close events go to slotConfig, and a close hides the container.
 */
package com.zj.zjsdkplug.adapter.mtg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBNativeExpressHandler;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG native express ad: one ad shown in the container.
 */
public class MtgNativeExpressAdapter extends NativeExpressSlot implements MBNativeExpressHandler.NativeExpressListener {
    private MBNativeExpressHandler handler;

    public MtgNativeExpressAdapter(AdManager adManager, Activity activity, AdEventListener listener, ExpressAdCallback slotConfig, ViewGroup container, AdSettings slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    @Override
    public void start() {
        // Reset so that load refuses to show until the new request succeeds.
        isLoading = false;
        handler = new MBNativeExpressHandler(activity, listener.posId);
        handler.setNativeExpressListener(this);
        handler.load();
    }

    @Override
    public void load() {
        // Calling load before onLoadSuccess reports error 999001 to slotConfig and shows nothing.
        if (!isLoading) {
            slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
            return;
        }
        // Made visible again because a close hides the container.
        container.setVisibility(View.VISIBLE);
        // Clears earlier views so that repeated shows do not stack up in the container.
        container.removeAllViews();
        handler.show(container);
    }

    @Override
    public void onLoadSuccess() {
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onLoadFail(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onAdShow() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onAdClick() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onAdClose() {
        // The container is hidden rather than cleared, and load makes it visible again.
        container.setVisibility(View.GONE);
        slotConfig.onAdClosed(listener);
    }
}
