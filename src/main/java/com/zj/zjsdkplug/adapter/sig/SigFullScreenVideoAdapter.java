/*
 * Wraps a WindFullScreenVideoAd: start requests it, the load callback sets isShown and tells
 * adManager, and load then shows the video once. The two inherited flags take the meanings the
 * class comment gives, so the pair (isShown, isLoading) goes from false/false to true/false to
 * true/true. Every callback checks adManager or slotConfig for null before forwarding.
 */
package com.zj.zjsdkplug.adapter.sig;

import android.app.Activity;

import com.sigmob.windad.WindFullScreenVideoAd;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * sig 全屏视频. isShown marks a loaded ad, isLoading one already shown.
 */
public class SigFullScreenVideoAdapter extends InterstitialSlot implements WindFullScreenVideoAd.WindFullScreenVideoAdListener {
    private WindFullScreenVideoAd videoAd;

    public SigFullScreenVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InterstitialAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        // Both flags are reset so a fresh request starts unloaded and unshown.
        isShown = false;
        isLoading = false;
        try {
            videoAd = new WindFullScreenVideoAd(activity, listener.posId, this);
            videoAd.loadAd();
        } catch (Throwable e) {
            e.printStackTrace();
            // A failure in construction or loadAd becomes load failure 999000, and without an
            // adManager it is only printed.
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "sig full screen video request failed");
            }
        }
    }

    @Override
    public void load() {
        try {
            // There are three outcomes: not loaded gives 999001, loaded but already shown gives
            // 999002, and otherwise the video is shown and marked used.
            if (videoAd != null && isShown) {
                if (!isLoading) {
                    videoAd.show();
                    // Set after show, so if show throws, the ad stays unused and the catch reports
                    // 999000.
                    isLoading = true;
                } else if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            } else if (slotConfig != null) {
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "sig full screen video show failed", true);
            }
        }
    }

    @Override
    public void onVideoAdLoadSuccess() {
        if (adManager != null) {
            // Set only when adManager exists, so without a manager load keeps reporting 999001.
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onVideoAdLoadError(int code, String msg) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, msg);
        }
    }

    @Override
    public void onVideoAdPlayStart() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onVideoAdClicked() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onVideoAdPlayEnd() {
        if (slotConfig != null) {
            slotConfig.onVideoComplete(listener);
        }
    }

    @Override
    public void onVideoAdClosed() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }
}
