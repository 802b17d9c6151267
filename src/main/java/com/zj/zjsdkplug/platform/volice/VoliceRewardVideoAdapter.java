/*
 * Loads a volice ad through VoliceAd and shows it like a reward video, once per load. start()
 * builds a new ad for the entry's posId, passes it the user id and extra data from slotListener,
 * then loads. onLoaded sets isLoading and reports success, and onError reports failure. load()
 * shows the ad, and the show, reward and close callbacks go to slotConfig.
 */
package com.zj.zjsdkplug.platform.volice;

import android.app.Activity;

import com.volice.sdk.VoliceAd;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * volice voice ad as a reward video, for the user and reward set with setParams; isLoading marks
 * a loaded ad not shown yet.
 */
public class VoliceRewardVideoAdapter extends InteractionSlot implements VoliceAd.Listener {
    private VoliceAd ad;

    public VoliceRewardVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotConfig, InteractionAdListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        ad = new VoliceAd(activity, listener.posId, this);
        // The user id and extra data are set before load(), so the request carries them.
        ad.setUserId(slotListener.userId);
        ad.setExtra(slotListener.extraData);
        ad.load();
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
        // Cleared before show(), so each load allows exactly one show.
        isLoading = false;
        slotConfig.onAdShowStart(listener);
        ad.show();
    }

    @Override
    public float getRewardAmount(int type, int amount) {
        // The SDK's type and amount are ignored and the configured amount is returned every time;
        // for example, a rewardAmount of 10 gives 10 whatever amount is passed in.
        return slotListener.rewardAmount;
    }

    @Override
    public void onLoaded() {
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onError(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onShow() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onReward(int type, int amount) {
        // The reward is reported without its type or amount.
        slotConfig.onReward(listener);
    }

    @Override
    public void onClose() {
        slotConfig.onAdClosed(listener);
    }
}
