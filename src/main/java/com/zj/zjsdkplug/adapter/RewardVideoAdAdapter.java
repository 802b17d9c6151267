/*
 * Wraps the ad SDK's rewarded video. start() asks one lazily created RewardVideoAD to load,
 * onVideoCached reports the slot as loaded, and show(Activity) or load() validate and then play
 * it. Playback callbacks are forwarded one to one to slotConfig with slotInfo, while SDK errors go
 * to the AdManager as load failures. checkValid is the gate for both play paths and reports the
 * reason when it refuses.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.Map;

/**
 * 激励视频
 */
public class RewardVideoAdAdapter extends InteractionSlot implements RewardVideoADListener {
    /**
     * The entry this slot was built with (the base's listener), under this file's name.
     */
    private final AdEventListener slotInfo;

    public RewardVideoAdAdapter(AdManager adManager, Activity activity, AdEventListener adEventListener, InteractionAdInfo rewardVideoSlot, InteractionAdListener rewardVideoConfig) {
        super(adManager,activity, adEventListener, rewardVideoSlot, rewardVideoConfig);
        this.slotInfo = adEventListener;
    }

    /**
     * Loading is reported only once the video is cached, not here.
     */
    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
        if(adManager != null){
            // Setting isLoading true is what checkValid requires before it allows playing.
            isLoading = true;
            adManager.onAdLoaded(slotInfo, this);
        }
    }

    @Override
    public void onADShow() {
        if (slotConfig != null) {
            slotConfig.onAdShow(slotInfo);
        }
    }

    @Override
    public void onADExpose() {
        if (slotConfig != null) {
            slotConfig.onAdExposed(slotInfo);
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if(slotConfig != null){
            slotConfig.onReward(slotInfo);
        }
    }

    @Override
    public void onADClick() {
        if(slotConfig != null){
            slotConfig.onAdClicked(slotInfo);
        }
    }

    @Override
    public void onVideoComplete() {
        if(slotConfig != null){
            slotConfig.onVideoComplete(slotInfo);
        }
    }

    @Override
    public void onADClose() {
        if(slotConfig != null){
            slotConfig.onAdClosed(slotInfo);
        }
    }

    @Override
    public void onError(AdError adError) {
        // SDK errors are reported to the manager as load failures, not to slotConfig.
        if(adManager != null){
            adManager.onAdLoadFailed(slotInfo, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Created once by getRewardVideoAD and reused. It stays null if construction throws, so the
     * getter tries again on the next call.
     */
    private RewardVideoAD rewardVideoAD = null;

    /**
     * 获取广告对象
     */
    private RewardVideoAD getRewardVideoAD() {
        if (rewardVideoAD == null) {
            try {
                //获取激励广告
                rewardVideoAD = new RewardVideoAD(activity, slotInfo.posId, this, slotListener.videoSoundEnable);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return rewardVideoAD;
    }

    /**
     * 检查广告是否有效
     */
    private boolean checkValid() {
        // Checks run in order: not loaded (999001), already shown (999002), then expired (999003).
        // Only an ad that passes all of them returns true.
        try {
            if (isLoading && getRewardVideoAD() != null) {
                if (getRewardVideoAD().hasShown()) {
                    if (slotConfig != null) {
                        slotConfig.onAdError(slotInfo, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示！", true);
                    }
                    return false;
                }
                try {
                    Class<?> videoClass = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
                    // isValid is invoked by reflection, so an SDK build without that method falls
                    // through to the expiry timestamp check in the catch.
                    if (!(Boolean) videoClass.getMethod("isValid").invoke(getRewardVideoAD())) {
                        slotConfig.onAdError(slotInfo, 999003, "激励视频广告已过期，请再次请求广告后进行广告展示！", true);
                        return false;
                    }
                } catch (Throwable e) {
                    try {
                        Class<?> videoClass = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
                        // Treats the ad as expired one second early: with an expire timestamp of
                        // 60000 the ad is refused from elapsedRealtime 59000 on.
                        if (SystemClock.elapsedRealtime() >= ((long) videoClass.getMethod("getExpireTimestamp").invoke(getRewardVideoAD())) - 1000) {
                            slotConfig.onAdError(slotInfo, 999003, "激励视频广告已过期，请再次请求广告后进行广告展示！", true);
                            return false;
                        }
                    } catch (Throwable ex) {
                        //无法获取过期时间时视为有效
                    }
                    // Reached when the fallback found no expiry or could not read the timestamp.
                    return true;
                }
            } else {
                if (slotConfig != null) {
                    slotConfig.onAdError(slotInfo, 999001, "成功加载广告后再进行广告展示！", true);
                }
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            if(slotConfig != null){
                slotConfig.onAdError(slotInfo, 999000,"-70-1",true);
            }
            return false;
        }
    }


    @Override
    public void start() {
        // Clears the flag so checkValid refuses to play until onVideoCached arrives.
        this.isLoading = false;
        try {
            getRewardVideoAD().loadAD();
        } catch (Throwable e) {
            e.printStackTrace();
            if(adManager != null){
                adManager.onAdLoadFailed(slotInfo, 999000,"-69");
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // onAdShowStart fires only after validation passes and before the SDK show call.
        if (checkValid()) {
            if (slotConfig != null) {
                slotConfig.onAdShowStart(slotInfo);
            }
            try {
                if(slotInfo.options.useDownloadFrame() && rewardVideoAD != null){
                    rewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                getRewardVideoAD().showAD(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                if(slotConfig != null){
                    slotConfig.onAdError(slotInfo, 999000,"-70",true);
                }
            }
        }
    }

    @Override
    public void load() {
        // Same flow as show(Activity), but calls the SDK's showAD without an activity.
        if (checkValid()) {
            if (slotConfig != null) {
                slotConfig.onAdShowStart(slotInfo);
            }
            try {
                if(slotInfo.options.useDownloadFrame() && rewardVideoAD != null){
                    rewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                getRewardVideoAD().showAD();
            } catch (Throwable e) {
                e.printStackTrace();
                if(slotConfig != null){
                    slotConfig.onAdError(slotInfo, 999000,"-70",true);
                }
            }
        }
    }

    @Override
    public int getPrice() {
        try {
            return getRewardVideoAD().getECPM();
        }catch (Throwable ignored){
        }
        return 0;
    }
}
