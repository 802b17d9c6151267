/*
 * Loads a ks reward video for the entry's position and plays it on request, passing the SDK's
 * callbacks on to the slot's listeners. start() first checks that the SDK's load manager exists
 * and that posId parses as a long, then sends the request. onRewardVideoAdLoad keeps the first ad
 * and reports success, and onError reports failure. show() plays the ad once; load() calls show()
 * with the construction activity. After that, the interaction callbacks map play start, reward,
 * play end, click and dismiss onto slotConfig.
 */
package com.zj.zjsdkplug.platform.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

/**
 * ks reward video; isLoading marks a loaded ad not shown yet.
 */
public class KsRewardVideoAdapter extends InteractionSlot implements KsLoadManager.RewardVideoAdListener,
        KsRewardVideoAd.RewardAdInteractionListener {
    private KsRewardVideoAd rewardVideoAd;

    public KsRewardVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotConfig, InteractionAdListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager means no request can be made, so a failure is reported instead.
        if (loadManager == null) {
            adManager.onAdLoadFailed(listener, 999988, "ks SDK not initialised");
            return;
        }
        long posId;
        // The SDK takes a numeric position id: "123456" becomes 123456L, while a value like "abc",
        // or one outside the long range, throws and ends start() with a failure.
        try {
            posId = Long.parseLong(listener.posId);
        } catch (NumberFormatException e) {
            adManager.onAdLoadFailed(listener, 999987, "posId is not a number");
            return;
        }
        loadManager.loadRewardVideoAd(new KsScene.Builder(posId).build(), this);
    }

    /**
     * Each loaded ad shows once; a null activity falls back to the one given at construction.
     */
    @Override
    public void show(Activity activity) {
        // Showing before a load, or a second time after a single load, reports an error and does
        // nothing else.
        if (!isLoading) {
            slotConfig.onAdError(listener, 999001, "load the ad before showing it", true);
            return;
        }
        // Cleared before playing, so a repeated call cannot play the same ad twice.
        isLoading = false;
        slotConfig.onAdShowStart(listener);
        // The interaction listener is attached only here, right before playing, so the reward and
        // close callbacks are tied to a show made through this method.
        rewardVideoAd.setRewardAdInteractionListener(this);
        rewardVideoAd.showRewardVideoAd(activity != null ? activity : this.activity);
    }

    @Override
    public void load() {
        show(activity);
    }

    @Override
    public void onError(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
        if (ads == null || ads.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999986, "adList is empty");
            return;
        }
        // Only the first ad is kept; any others in the list are dropped.
        rewardVideoAd = ads.get(0);
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onVideoPlayStart() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onRewardVerify() {
        slotConfig.onReward(listener);
    }

    @Override
    public void onVideoPlayEnd() {
        slotConfig.onVideoComplete(listener);
    }

    @Override
    public void onAdClicked() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onPageDismiss() {
        slotConfig.onAdClosed(listener);
    }
}
