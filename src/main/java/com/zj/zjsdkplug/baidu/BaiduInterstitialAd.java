/*
 * Adapts a Baidu interstitial ad to a draw slot. start destroys any previous ad and loads a new
 * one, onAdReady reports it as loaded, and showInternal shows it once. isShown marks a ready ad
 * and isLoading one that has been shown. The SDK's present, click and dismiss callbacks go to
 * slotConfig, and failures go to the AdManager.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

public class BaiduInterstitialAd extends DrawSlot implements InterstitialAdListener {

    private InterstitialAd interstitialAd;

    public BaiduInterstitialAd(AdManager adManager, Activity activity, AdEventListener listener,
                               DrawAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        // The previous ad is destroyed before a new request, and destroy errors are ignored so
        // that loading still goes ahead.
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (Throwable ignored) {
            }
            interstitialAd=null;
        }
        isShown = false;
        isLoading = false;
        try {
            interstitialAd = new InterstitialAd(activity, listener.posId);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null)
                adManager.onAdLoadFailed(listener, 999000, "-25");
        }
    }

    @Override
    public void showInternal(boolean asPopup) {
        try {
            if (interstitialAd != null && isShown) {
                // A second show of the same ad reports 999002; only a new start clears isLoading.
                if (!isLoading) {
                    interstitialAd.showAd();
                    isLoading = true;
                } else if (slotConfig != null)
                    slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            } else if (slotConfig != null)
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (slotConfig != null)
                slotConfig.onAdError(listener, 999000, "-26", true);
        }
    }

    @Override
    public void onAdReady() {
        // Without an adManager the ad is not marked ready, so a later showInternal reports 999001.
        if (adManager != null) {
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onAdPresent() {
        if (slotConfig != null)
            slotConfig.onAdShow(listener);
    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        if (slotConfig != null)
            slotConfig.onAdClicked(listener);
    }

    @Override
    public void onAdDismissed() {
        if (slotConfig != null)
            slotConfig.onAdClosed(listener);
    }

    @Override
    public void onAdFailed(String reason) {
        if (adManager != null)
            adManager.onAdLoadFailed(listener, 10000, reason);
    }

}
