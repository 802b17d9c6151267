/*
 * Adapts a Baidu express interstitial ad to a draw slot. start replaces any previous ad with a new
 * one, takes the dialog-frame setting from the listener's download-frame option, and loads it.
 * onADLoaded marks the ad loaded and reports it to the AdManager, after which showInternal shows
 * it once on the activity. No-ad and failure callbacks go to the AdManager; close, click, exposure
 * and exposure failure go to slotConfig.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

public class BaiduInterstitialExpressAd extends DrawSlot implements ExpressInterstitialListener {

    private ExpressInterstitialAd expressAd;

    public BaiduInterstitialExpressAd(AdManager adManager, Activity activity, AdEventListener listener,
                                      DrawAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isShown = false;
        isLoading = false;
        try {
            // A destroy that throws aborts the whole start, which is then reported as -21 without
            // a new request.
            if (expressAd!=null) {
                expressAd.destroy();
                expressAd=null;
            }
            expressAd = new ExpressInterstitialAd(activity, listener.posId);
            expressAd.setDialogFrame(listener.options.useDownloadFrame());
            expressAd.setLoadListener(this);
            expressAd.load();
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null)
                adManager.onAdLoadFailed(listener, 999000, "-21");
        }
    }

    @Override
    public void showInternal(boolean asPopup) {
        try {
            if (expressAd != null && isShown) {
                // isLoading becomes true after the first show, so a second call reports 999002
                // until start runs again.
                if (!isLoading) {
                    expressAd.show(activity);
                    isLoading = true;
                } else if (slotConfig != null)
                    slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            } else if (slotConfig != null)
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (slotConfig != null)
                slotConfig.onAdError(listener, 999000, "-22", true);
        }
    }

    @Override
    public void onNoAd(int code, String msg) {
        if (adManager != null)
            adManager.onAdLoadFailed(listener, code, msg);
    }

    /**
     * Both onNoAd and onAdFailed pass the SDK's code and message to the AdManager unchanged.
     */
    @Override
    public void onAdFailed(int code, String msg) {
        if (adManager != null)
            adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdClose() {
        if (slotConfig != null)
            slotConfig.onAdClosed(listener);
    }

    @Override
    public void onAdClick() {
        if (slotConfig != null)
            slotConfig.onAdClicked(listener);
    }

    @Override
    public void onADLoaded() {
        if (adManager != null) {
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onADExposed() {
        if (slotConfig != null)
            slotConfig.onAdShow(listener);
    }

    @Override
    public void onADExposureFailed() {
        // Exposure failure goes to slotConfig with code 10006, not to the AdManager.
        if (slotConfig != null)
            slotConfig.onAdError(listener, 10006, "onADExposureFailed", true);
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

}
