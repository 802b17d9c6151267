/*
 * Loads an MTG interstitial, tells the ad manager it is ready on onLoadSuccess, and shows it once
 * through showInternal. start resets the flags and asks the handler for the kind isVideo chooses.
 * onLoadSuccess sets isShown and answers the manager, and showInternal shows the ad and sets
 * isLoading. Show, click and close events go to slotConfig, while video completion is ignored.
 */
package com.zj.zjsdkplug.adapter.mtg;

import android.app.Activity;

import com.mbridge.msdk.out.MBInterstitialHandler;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG interstitial (params "type" 0), shown over the activity. Here isShown marks a loaded ad and
 * isLoading one already shown.
 */
public class MtgInterstitialAdapter0 extends DrawSlot implements MBInterstitialHandler.InterstitialListener {
    private MBInterstitialHandler handler;

    public MtgInterstitialAdapter0(AdManager adManager, Activity activity, AdEventListener listener, DrawAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    /**
     * Whether the video interstitial is asked for (type 1).
     */
    protected boolean isVideo() {
        // Subclasses override this to ask for the video kind; it is read once on each start.
        return false;
    }

    @Override
    public void start() {
        // Both flags are reset, so a reused adapter waits for a new onLoadSuccess before it shows
        // again.
        isShown = false;
        isLoading = false;
        try {
            handler = new MBInterstitialHandler(activity, listener.posId);
            handler.setVideo(isVideo());
            handler.setInterstitialListener(this);
            handler.load();
        } catch (Throwable e) {
            // Throwable is caught, so SDK errors while creating the handler or loading end as a
            // load failure instead of escaping start.
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "mtg interstitial load error");
            }
        }
    }

    @Override
    public void showInternal(boolean isFromMain) {
        try {
            // After onLoadSuccess, the first call shows the ad and sets isLoading, and any later
            // call gets the already-shown error. A call before onLoadSuccess gets the not-loaded
            // error, and a show that throws becomes an ad error.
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
                slotConfig.onAdError(listener, 999000, "mtg interstitial show error", true);
            }
        }
    }

    @Override
    public void onLoadSuccess() {
        // Without a manager the ad is never marked loaded, so showInternal keeps reporting not
        // loaded.
        if (adManager != null) {
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onLoadFail(int code, String msg) {
        if (adManager != null) {
            // The code and message are passed on exactly as the SDK gives them.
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
    public void onAdClose() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    /**
     * No completion event is passed on for this kind of ad.
     */
    @Override
    public void onVideoComplete() {
    }
}
