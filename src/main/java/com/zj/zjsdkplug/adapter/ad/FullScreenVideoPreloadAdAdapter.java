/*
 * Loads a full-screen video ad from the TTAdSdk and plays it once through the DrawSlot
 * showInternal entry point. start clears the flags and requests the ad. onFullScreenVideoCached
 * stores the ad and reports it to adManager. showInternal plays it with this object as play
 * listener, and show, click and close go to slotConfig; completion and skip are not forwarded.
 * isShown marks a cached ad ready to play, and isLoading marks that it has been played.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 头条 全屏视频
 */
public class FullScreenVideoPreloadAdAdapter extends DrawSlot implements TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private TTFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoPreloadAdAdapter(AdManager adManager, Activity activity, AdEventListener listener, DrawAdInfo slotListener, AdSlotListener settings) {
        super(adManager, activity, listener, slotListener, settings);
    }

    @Override
    public void start() {
        // Flags are reset before the request, so showInternal refuses to play until a new ad has
        // been cached.
        this.isLoading = false;
        this.isShown = false;
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttAdNative == null) {
                if (adManager != null) {
                    adManager.onAdLoadFailed(listener, 999985, "SDK初始化未完成");
                }
                return;
            }
            // The code id comes from listener.posId; orientation and accepted size are fixed
            // values.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(listener.posId)
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
            ttAdNative.loadFullScreenVideoAd(adSlot, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-113");
            }
        }
    }

    @Override
    public void showInternal(boolean fromTop) {
        try {
            // Plays only a cached, unplayed ad; before the cache callback, or after a new start,
            // the call reports 999001.
            if (fullScreenVideoAd != null && isShown) {
                if (!isLoading) {
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
                    //展示广告
                    fullScreenVideoAd.showFullScreenVideoAd(activity);
                    // Clearing the reference right after showing keeps the same ad object from
                    // being played twice.
                    fullScreenVideoAd = null;
                    isLoading = true;
                } else {
                    slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            } else {
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-114", true);
            }
        }
    }

    @Override
    public void onAdClose() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onAdShow() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    /**
     * SDK load errors go to adManager with the SDK's code and message.
     */
    @Override
    public void onError(int code, String message) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, message);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

    }

    @Override
    public void onFullScreenVideoCached() {

    }

    /*视频缓存完成，返回广告*/
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Nothing is stored when adManager is null, so the ad is dropped and showInternal keeps
        // reporting it as not loaded.
        if (adManager != null) {
            if (ttFullScreenVideoAd != null) {
                this.fullScreenVideoAd = ttFullScreenVideoAd;
                isShown = true;
                adManager.onAdLoaded(listener, this);
            } else {
                adManager.onAdLoadFailed(listener, 99879, "没有拉取到广告");
            }
        }
    }
}
