/*
 * Requests a splash ad through TTAdNative and forwards the results. Load outcomes go to AdManager;
 * errors, display, clicks, skip and countdown end go to the SplashAdInfo slotConfig. start()
 * issues loadSplashAd with this adapter as load listener, and onSplashAdLoad stores the TTSplashAd
 * and reports it loaded. show(container) then places the ad view and registers this adapter as
 * interaction listener. show therefore relies on an earlier successful load having set splashAd.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.util.DisplayUtils;

/**
 * 穿山甲开屏广告适配器
 */
public class TTSplashAdapter extends SplashSlot implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    /**
     * Assigned only in onSplashAdLoad and read by show.
     */
    private TTSplashAd splashAd;

    /**
     * 穿山甲开屏广告封装
     */
    public TTSplashAdapter(AdManager adManager, Activity activity, AdEventListener listener, SplashAdInfo slotConfig, ViewGroup container, SplashAdCallback slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    @Override
    public void start() {
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // A null native instance is reported as load failure 999985, and no request is made.
            if (ttAdNative == null) {
                if (adManager != null) {
                    adManager.onAdLoadFailed(listener, 999985, "SDK初始化未完成");
                }
                return;
            }
            // Screen size fallbacks, used again if DisplayUtils throws.
            float screenWidth = 1080;
            float screenHeight = 1920;

            try {
                screenWidth = DisplayUtils.getScreenWidth(this.activity);
                screenHeight = DisplayUtils.getScreenHeight(this.activity);
            } catch (Throwable e) {
                e.printStackTrace();
                screenWidth = 1080;
                screenHeight = 1920;
            }

            // The image size is in pixels, while the express size goes through pxToDp. For
            // example, a container 720 px wide sets imageWidth to 720 and screenWidth to pxToDp of
            // 720. A zero width or height, as before layout, keeps the screen or fallback value
            // for that side.
            int imageWidth = 1080;
            int imageHeight = 1920;
            if (this.container != null) {
                int width = this.container.getWidth();
                if (width != 0) {
                    screenWidth = DisplayUtils.pxToDp(this.activity, width);
                    imageWidth = width;
                }
                int height = this.container.getHeight();
                if (height != 0) {
                    screenHeight = DisplayUtils.pxToDp(this.activity, height);
                    imageHeight = height;
                }
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(listener.posId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageWidth, imageHeight)
                    .setExpressViewAcceptedSize(screenWidth, screenHeight)
                    .build();
            isLoading = false;
            // The slot timeout is multiplied by 1000, so a timeout of 3 becomes 3000 for the SDK
            // call.
            ttAdNative.loadSplashAd(adSlot, this, this.slotListener.timeout * 1000);
        } catch (Throwable e){
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-117");
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        // The field is replaced before any check, so even a null container is stored.
        this.container = container;
        try {
            // With no prior successful load, splashAd is null and this call throws. The outer
            // catch then reports error 999000 with "-118".
            View adView = this.splashAd.getSplashView();
            if (container == null) {
                if (slotConfig != null) {
                    slotConfig.onAdError(listener, 30005, "container must not be null", true);
                }
                return;
            }
            if (adView == null) {
                if (slotConfig != null){
                    slotConfig.onAdError(listener, 30006, "getSplashView() == null", true);
                }
                return;
            }
            // Registering here routes onAdShow, onAdClicked, onAdSkip and onAdTimeOver to
            // slotConfig.
            splashAd.setSplashInteractionListener(this);
            try {
                // Clears old children so only the ad view remains. A failure here is only logged
                // and the view is still added.
                container.removeAllViews();
            } catch (Throwable e){
                e.printStackTrace();
            }
            container.addView(adView);
        } catch (Throwable e){
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-118", true);
            }
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (this.slotConfig != null) {
            this.slotConfig.onAdClicked(this.listener);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (this.slotConfig != null) {
            this.slotConfig.onAdShow(this.listener);
        }
    }

    @Override
    public void onAdSkip() {
        // A skip is reported to slotConfig as a close.
        if (this.slotConfig != null) {
            this.slotConfig.onAdClosed(this.listener);
        }
    }

    @Override
    public void onAdTimeOver() {
        if (this.slotConfig != null) {
            this.slotConfig.onAdTimeOver(this.listener);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Load-phase errors go to adManager, unlike display errors, which go to slotConfig.
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, message);
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // When adManager is null nothing is reported and the ad is not stored. A null ad is
        // reported as 99879.
        if (adManager != null) {
            if (ad == null) {
                adManager.onAdLoadFailed(listener, 99879, "没有拉取到广告");
                return;
            }
            this.splashAd = ad;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onTimeout() {
        if (adManager != null) {
            // A load timeout is reported as failure 4004.
            adManager.onAdLoadFailed(listener, 4004, "onTimeout");
        }
    }
}
