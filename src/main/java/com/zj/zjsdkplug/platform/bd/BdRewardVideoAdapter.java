/*
 * Drives one Baidu reward video through the waterfall: start creates and loads the ad, the
 * download callback reports the load to AdManager, and the host's load call shows it. The
 * inherited isLoading links the two halves: it is set on download and cleared both by start and on
 * show, while the later play, reward and close events go straight to slotConfig.
 */
package com.zj.zjsdkplug.platform.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * Baidu reward video; isLoading marks a downloaded video not shown yet.
 */
public class BdRewardVideoAdapter extends InteractionSlot implements RewardVideoAd.RewardVideoAdListener {
    private RewardVideoAd videoAd;

    public BdRewardVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotConfig, InteractionAdListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        // A new RewardVideoAd on each start, so a restart forgets any earlier download.
        videoAd = new RewardVideoAd(activity, listener.posId, this, false);
        videoAd.load();
    }

    /**
     * Each loaded ad shows once, in the activity given at construction (show(activity) comes here).
     */
    @Override
    public void load() {
        if (!isLoading) {
            slotConfig.onAdError(listener, 999001, "load the ad before showing it", true);
            return;
        }
        // Cleared before showing, so a second call without a new load gets 999001.
        isLoading = false;
        slotConfig.onAdShowStart(listener);
        videoAd.show();
    }

    @Override
    public void onAdLoaded() {
    }

    /**
     * The load counts once the video is downloaded, as for the Baidu full-screen video.
     */
    @Override
    public void onVideoDownloadSuccess() {
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onVideoDownloadFailed() {
        // Download and load failures both use 10000, so the waterfall moves on alike and, if this
        // was the last entry, the host gets 10000.
        adManager.onAdLoadFailed(listener, 10000, "onVideoDownloadFailed");
    }

    @Override
    public void onAdFailed(String reason) {
        adManager.onAdLoadFailed(listener, 10000, reason);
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
    public void playCompletion() {
        slotConfig.onVideoComplete(listener);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        // A false verification sends no onReward.
        if (rewardVerify) {
            slotConfig.onReward(listener);
        }
    }

    @Override
    public void onAdSkip(float playScale) {
    }

    @Override
    public void onAdClose(float playScale) {
        slotConfig.onAdClosed(listener);
    }
}
