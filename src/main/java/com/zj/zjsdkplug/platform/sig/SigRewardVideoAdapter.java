/*
 * Loads a sig reward video with WindRewardVideoAd and plays it once per load. start() builds a new
 * ad object for the entry's posId, with this adapter as its listener, and loads it.
 * onRewardAdLoadSuccess sets isLoading and reports the load, and onRewardAdLoadError reports
 * failure. load() shows the stored ad, and the SDK's play start, click, reward, play end and close
 * callbacks each pass straight to slotConfig.
 */
package com.zj.zjsdkplug.platform.sig;

import android.app.Activity;

import com.sigmob.windad.WindRewardVideoAd;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * sig reward video; isLoading marks a loaded ad not shown yet.
 */
public class SigRewardVideoAdapter extends InteractionSlot implements WindRewardVideoAd.WindRewardVideoAdListener {
    private WindRewardVideoAd rewardVideoAd;

    public SigRewardVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotConfig, InteractionAdListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        // A new ad object on each start() replaces the old one, so load() plays the latest
        // request.
        rewardVideoAd = new WindRewardVideoAd(activity, listener.posId, this);
        rewardVideoAd.loadAd();
    }

    /**
     * Each loaded ad shows once, in the activity given at construction (show(activity) comes here).
     */
    @Override
    public void load() {
        // Without a loaded ad that has not yet been shown, an error is reported and nothing is
        // shown.
        if (!isLoading) {
            slotConfig.onAdError(listener, 999001, "load the ad before showing it", true);
            return;
        }
        // Cleared before show(), so a second call needs a new load.
        isLoading = false;
        slotConfig.onAdShowStart(listener);
        rewardVideoAd.show();
    }

    @Override
    public void onRewardAdLoadSuccess() {
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onRewardAdLoadError(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onRewardAdPlayStart() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onRewardAdClicked() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onRewardAdRewarded() {
        // The reward is reported when the SDK grants it, independently of play end or close.
        slotConfig.onReward(listener);
    }

    @Override
    public void onRewardAdPlayEnd() {
        slotConfig.onVideoComplete(listener);
    }

    @Override
    public void onRewardAdClosed() {
        slotConfig.onAdClosed(listener);
    }
}
