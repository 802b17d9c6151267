/*
 * Loads a full-screen video ad from the TTAdSdk and plays it once on request. start clears the
 * flags and requests the ad with this object as load listener. onFullScreenVideoCached stores the
 * ad, sets isShown and reports it to adManager. load then plays it with this object as play
 * listener, and show, click, completion and close go to slotConfig. Load results go to adManager
 * and display results go to slotConfig; isShown marks a cached ad ready to play, and isLoading
 * marks that it has been played.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 头条 全屏视频广告
 */
public class FullScreenVideoAdAdapter extends InterstitialSlot implements TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * 全屏视频广告
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAdAdapter(AdManager adManager, Activity activity, AdEventListener listener, InterstitialAdInfo slotListener, AdSlotListener settings) {
        super(adManager, activity, listener, slotListener, settings);
    }

    @Override
    public void start() {
        // Both flags are cleared before each request, so load refuses to play until a new ad has
        // been cached.
        this.isShown = false;
        this.isLoading = false;
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // A null native handle is reported as an uninitialised SDK, and no request is made.
            if (ttAdNative == null) {
                if (adManager != null) {
                    adManager.onAdLoadFailed(listener, 999985, "SDK初始化未完成");
                }
                return;
            }

            // The code id comes from listener.posId; the size and orientation values are fixed
            // here, not taken from settings.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(listener.posId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setOrientation(1).build();

            ttAdNative.loadFullScreenVideoAd(adSlot, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-107");
            }
        }
    }

    @Override
    public void load() {
        try {
            // Plays only a cached, unplayed ad; before onFullScreenVideoCached has run, or after a
            // new start, the call reports 999001.
            if (fullScreenVideoAd != null && isShown) {
                if (!isLoading) {
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
                    //展示广告
                    fullScreenVideoAd.showFullScreenVideoAd(activity);
                    // The reference is dropped right after the show call, so the same ad object
                    // cannot be played again.
                    fullScreenVideoAd = null;
                    isLoading = true;
                } else {
                    if (slotConfig != null) {
                        slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            // Any exception from the SDK is printed and reported as a display error instead of
            // reaching the caller.
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-108", true);
            }
        }
    }

    /**
     * 展示结束
     */
    @Override
    public void onAdClose() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    /**
     * 视频播放完成
     */
    @Override
    public void onVideoComplete() {
        if (slotConfig != null) {
            slotConfig.onVideoComplete(listener);
        }
    }

    /**
     * 展示回调
     */
    @Override
    public void onAdShow() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    /**
     * 点击视频
     */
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
     * Load failures from the SDK go to adManager with the SDK's own code and message.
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
        // A null ad is reported as a load failure; isShown stays false, so load keeps refusing to
        // play.
        if (ttFullScreenVideoAd != null) {
            this.fullScreenVideoAd = ttFullScreenVideoAd;
            this.isShown = true;
            if (adManager != null) {
                adManager.onAdLoaded(listener, this);
            }
        } else {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 99879, "没有拉取到广告");
            }
        }
    }
}
