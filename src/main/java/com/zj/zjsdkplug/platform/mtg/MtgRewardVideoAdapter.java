/*
 * Loads an MTG reward video through an MBRewardVideoHandler and plays it once per load. start()
 * creates a new handler for the entry's posId, so every start begins a fresh load.
 * onVideoLoadSuccess sets isLoading and reports success. load() checks that flag, clears it and
 * shows. Playback callbacks are passed to slotConfig, and onAdClose reports the reward, if earned,
 * before the close.
 */
package com.zj.zjsdkplug.platform.mtg;

import android.app.Activity;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG reward video; isLoading marks a loaded ad not shown yet. The reward is told at close, when
 * the video completed.
 */
public class MtgRewardVideoAdapter extends InteractionSlot implements MBRewardVideoHandler.RewardVideoListener {
    private MBRewardVideoHandler handler;

    public MtgRewardVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotConfig, InteractionAdListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        // A new handler on each start() replaces the previous one, so load() always shows the ad
        // from the latest request.
        handler = new MBRewardVideoHandler(activity, listener.posId);
        handler.setRewardVideoListener(this);
        handler.load();
    }

    /**
     * Each loaded ad shows once, in the activity given at construction (show(activity) comes here).
     */
    @Override
    public void load() {
        // Before a successful load, or after that ad was already shown, this reports an error and
        // returns.
        if (!isLoading) {
            slotConfig.onAdError(listener, 999001, "load the ad before showing it", true);
            return;
        }
        // Cleared before showing, so a second call needs a new start().
        isLoading = false;
        slotConfig.onAdShowStart(listener);
        handler.show();
    }

    @Override
    public void onVideoLoadSuccess() {
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onVideoLoadFail(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onAdShow() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onVideoAdClicked() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onVideoComplete() {
        slotConfig.onVideoComplete(listener);
    }

    @Override
    public void onAdClose(boolean rewarded) {
        // The reward is reported before the close, so listeners get onReward and then onAdClosed;
        // when rewarded is false, only the close is reported.
        if (rewarded) {
            slotConfig.onReward(listener);
        }
        slotConfig.onAdClosed(listener);
    }
}
