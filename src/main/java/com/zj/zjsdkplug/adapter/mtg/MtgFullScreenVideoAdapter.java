/*
 * Loads an MTG full-screen video, tells the ad manager it is ready once the SDK reports the video
 * downloaded, and shows it once when load is called. start resets the flags and sends the request.
 * The ready callback calls loaded, which sets isShown, and load shows the ad and sets isLoading.
 * The show, click, completion and close callbacks go to slotConfig. A subclass picks which SDK
 * callback counts as ready by overriding onLoadSuccess and onVideoLoadSuccess.
 */
package com.zj.zjsdkplug.adapter.mtg;

import android.app.Activity;

import com.mbridge.msdk.out.MBFullScreenVideoHandler;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG 全屏视频: loaded once the video is downloaded, so it plays without waiting. isShown marks a
 * loaded ad, isLoading one already shown.
 */
public class MtgFullScreenVideoAdapter extends InterstitialSlot implements MBFullScreenVideoHandler.FullScreenVideoListener {
    private MBFullScreenVideoHandler handler;

    public MtgFullScreenVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InterstitialAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        // Reset so a reused adapter waits for a fresh ready callback before it shows again.
        isShown = false;
        isLoading = false;
        try {
            handler = new MBFullScreenVideoHandler(activity, listener.posId);
            handler.setFullScreenVideoListener(this);
            handler.load();
        } catch (Throwable e) {
            // Throwable is caught, so SDK errors while creating the handler or loading end as a
            // load failure.
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "MTG full screen video request failed");
            }
        }
    }

    @Override
    public void load() {
        try {
            // After loaded, the first call shows the ad and sets isLoading. A second call gets the
            // already-shown error, and a call before loaded gets the not-loaded error.
            if (handler != null && isShown) {
                if (!isLoading) {
                    handler.show();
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
                slotConfig.onAdError(listener, 999000, "MTG full screen video show failed", true);
            }
        }
    }

    /**
     * The ad is known; its video is not downloaded yet.
     */
    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onVideoLoadSuccess() {
        loaded();
    }

    /**
     * Marks the ad ready and answers the manager.
     */
    protected void loaded() {
        // Without a manager nothing is marked ready, so load keeps reporting not loaded.
        if (adManager != null) {
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        // The code and message are passed on exactly as the SDK gives them.
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, msg);
        }
    }

    @Override
    public void onAdShow() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onAdClick() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onVideoComplete() {
        if (slotConfig != null) {
            slotConfig.onVideoComplete(listener);
        }
    }

    @Override
    public void onAdClose() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }
}
