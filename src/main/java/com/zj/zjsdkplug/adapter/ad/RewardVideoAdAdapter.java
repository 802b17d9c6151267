/*
 * Loads a rewarded video ad from the TTAdSdk and plays it once on request. start resets the flags
 * and requests the ad with slotListener.userId attached. onRewardVideoCached stores the ad, sets
 * isLoading, registers this object for play events and reports to adManager. show plays it, and
 * show, click, completion, error, reward and close go to slotConfig; isLoading marks a cached ad
 * ready to play, and rewardPlayed marks that it has been played.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 头条 激励视频广告
 */
public class RewardVideoAdAdapter extends InteractionSlot implements TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * 激励广告
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * 激励广告是否已展示
     */
    private boolean rewardPlayed;

    public RewardVideoAdAdapter(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotListener, InteractionAdListener settings) {
        super(adManager, activity, listener, slotListener, settings);
    }

    @Override
    public void start() {
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttAdNative == null) {
                if (adManager != null) {
                    adManager.onAdLoadFailed(listener, 999985, "SDK初始化未完成");
                }
                return;
            }

            // The code id comes from listener.posId and the user id from slotListener; the other
            // builder values are fixed.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(listener.posId) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(slotListener.userId)//用户id
                    .setOrientation(1)//视频播放方向
                    .build();

            // The flags are reset only after the slot is built, so if building throws they keep
            // their previous values.
            isLoading = false;
            rewardPlayed = false;

            ttAdNative.loadRewardVideoAd(adSlot, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-115");
            }
        }
    }

    @Override
    public void show(Activity activity) {
        try {
            // Requires a cached, unplayed ad; otherwise, including a second call after a show, the
            // caller gets 999001.
            if (isLoading && rewardVideoAd != null && !rewardPlayed) {
                if (slotConfig != null) {
                    // onAdShowStart is reported before the SDK show call, so it is sent even if
                    // that call then throws.
                    slotConfig.onAdShowStart(listener);
                }
                // A null activity falls back to the one given at construction.
                if (activity == null) {
                    activity = this.activity;
                }
                rewardVideoAd.showRewardVideoAd(activity);
                // Clearing the ad and setting rewardPlayed together block a replay until the next
                // start and cache.
                rewardVideoAd = null;
                rewardPlayed = true;
            } else {
                if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999001, "请先加载广告", true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-116", true);
            }
        }
    }

    @Override
    public void load() {
        // load and show share one path, and load always uses the activity given at construction.
        show(activity);
    }

    //视频播放完成回调
    @Override
    public void onVideoComplete() {
        if (slotConfig != null) {
            slotConfig.onVideoComplete(listener);
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    //视频播放失败回调
    @Override
    public void onVideoError() {
        if (slotConfig != null) {
            slotConfig.onAdError(listener, 999994, "onVideoError", true);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        //校验服务端是否发放成功
        if (slotConfig != null && rewardVerify) {
            // Only a verified reward reaches slotConfig; an unverified one is not reported.
            slotConfig.onReward(listener);
        }
    }

    //广告关闭回调
    @Override
    public void onAdClose() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    //广告展示回调
    @Override
    public void onAdShow() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, message);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

    }

    @Override
    public void onRewardVideoCached() {

    }

    /*视频缓存完成，返回广告*/
    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        if (adManager != null) {
            // A null ad is a load failure; with adManager null nothing is stored, so show keeps
            // refusing.
            if (ttRewardVideoAd == null) {
                adManager.onAdLoadFailed(listener, 99879, "广告为空");
            } else {
                this.rewardVideoAd = ttRewardVideoAd;
                rewardPlayed = false;
                isLoading = true;
                rewardVideoAd.setRewardAdInteractionListener(this);
                adManager.onAdLoaded(listener, this);
            }
        }
    }
}
