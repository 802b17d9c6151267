/*
 * Adapts a Baidu full-screen video ad to an interstitial slot. start creates and loads the ad,
 * onVideoDownloadSuccess reports it as loaded, and load shows it once. isShown means the video is
 * downloaded and isLoading means it has been shown; start resets both. Load failures go to the
 * AdManager, while show errors, show, click, close and completion events go to slotConfig.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.internal.da;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.reflect.Field;

public class BaiduFullScreenVideoAd extends InterstitialSlot implements FullScreenVideoAd.FullScreenVideoAdListener {

    // 视频广告对象
    private FullScreenVideoAd videoAd;

    public BaiduFullScreenVideoAd(AdManager adManager, Activity activity, AdEventListener listener,
                                  InterstitialAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isShown = false;
        isLoading = false;
        try {
            // Each start builds a new ad object, which replaces the previous one.
            videoAd = new FullScreenVideoAd(activity, listener.posId, this, false);
            videoAd.load();
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null)
                adManager.onAdLoadFailed(listener, 999000, "-23");
        }
    }

    @Override
    public void load() {
        try {
            if (videoAd != null && isShown) {
                // The SDK's isReady must also be true. An ad that is downloaded but not ready
                // takes this else branch and is reported with 999002.
                if (!isLoading && videoAd.isReady()) {
                    // When the download-frame option is on, the ad's private mAdProd field is read
                    // by reflection and a(2) is called on it before the show. Any reflection
                    // failure is ignored, and the ad is still shown.
                    if (listener.options.useDownloadFrame()) {
                        try {
                            // 获取广告对象对应的Class对象
                            Class<?> clazz = Class.forName(videoAd.getClass().getName());
                            // 获取mAdProd对象
                            Field field = clazz.getDeclaredField("mAdProd");
                            field.setAccessible(true);
                            da prod = (da) field.get(videoAd);
                            if (prod != null) {
                                prod.a(2);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    videoAd.show();
                    isLoading = true;
                } else if (slotConfig != null)
                    slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            } else if (slotConfig != null)
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null)
                slotConfig.onAdError(listener, 999000, "-24", true);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        // The load is reported only once the video has downloaded; onAdLoaded below does nothing.
        if (adManager != null) {
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        if (adManager != null)
            adManager.onAdLoadFailed(listener, 10000, "onVideoDownloadFailed");
    }

    @Override
    public void onAdShow() {
        if (slotConfig != null)
            slotConfig.onAdShow(listener);
    }

    @Override
    public void onAdClick() {
        if (slotConfig != null)
            slotConfig.onAdClicked(listener);
    }

    @Override
    public void onAdClose(float playScale) {
        if (slotConfig != null)
            slotConfig.onAdClosed(listener);
    }

    @Override
    public void onAdFailed(String reason) {
        // Reported to the AdManager as a load failure with code 10000 and the SDK's reason.
        if (adManager != null)
            adManager.onAdLoadFailed(listener, 10000, reason);
    }

    @Override
    public void playCompletion() {
        if (slotConfig != null)
            slotConfig.onVideoComplete(listener);
    }

    @Override
    public void onAdSkip(float playScale) {

    }

    @Override
    public void onAdLoaded() {

    }

}
