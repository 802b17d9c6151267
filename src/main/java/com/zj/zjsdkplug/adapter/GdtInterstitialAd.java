/*
 * Loads and shows a unified interstitial ad through the ad SDK, reporting load results to
 * AdManager and display events (show, click, close, errors) to slotConfig. start() tears down any
 * earlier ad, builds a new one with video options and requests it. The SDK then calls
 * onRenderSuccess, which sets isShown and reports the slot as loaded, or onNoAD/onRenderFail,
 * which report failure. showInternal() works only after that render success: it needs isShown true
 * and isLoading false, then sets isLoading so that a second call reports the ad as already shown.
 * Of the video callbacks, only onVideoError is forwarded.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 描述：广点通插屏
 */
public class GdtInterstitialAd extends DrawSlot implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * The one SDK ad object of this slot; null until the first start(), replaced on every start().
     */
    private UnifiedInterstitialAD interstitialAD;

    public GdtInterstitialAd(AdManager adManager, Activity activity, AdEventListener adListener, DrawAdInfo slot, AdSlotListener slotListener) {
        super(adManager, activity, adListener, slot, slotListener);
    }

    @Override
    public void start() {
        // An earlier ad is closed and destroyed before a new request so only one SDK instance
        // stays alive; errors there are only logged and the field is cleared anyway.
        if (interstitialAD != null) {
            try {
                interstitialAD.close();
                interstitialAD.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            interstitialAD = null;
        }
        // Both flags are reset so showInternal() rejects the new ad until onRenderSuccess sets
        // isShown again.
        isShown = false;
        isLoading = false;
        try {
            interstitialAD = new UnifiedInterstitialAD(activity, listener.posId, this);
            // Autoplay is muted exactly when the slot settings turn video sound off; the detail
            // page always plays with sound.
            VideoOption videoOption = new VideoOption.Builder().
                    setAutoPlayMuted(!slotListener.videoSoundEnable).
                    setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).
                    setDetailPageMuted(false).build();
            interstitialAD.setVideoOption(videoOption);

            // Only videos with a duration between 10 and 30 are asked for; the bounds go to the
            // SDK unchanged.
            interstitialAD.setMinVideoDuration(10);
            interstitialAD.setMaxVideoDuration(30);
            interstitialAD.loadAD();
        } catch (Throwable e) {
            // Any exception while building or loading becomes a load failure with code 999000 and
            // message "-63", so the caller gets a failure callback instead of a crash.
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-63");
            }
        }
    }

    /**
     * fullscreen picks the popup-window form of the ad; otherwise the plain show() is used.
     */
    @Override
    public void showInternal(boolean fullscreen) {
        try {
            // Here isShown means the ad has rendered and is ready; a missing or not yet rendered
            // ad gets error 999001.
            if (interstitialAD != null && isShown) {
                // isLoading stays false until this ad has been displayed once, so a repeat call
                // lands in the 999002 branch until start() runs again.
                if (!isLoading) {
                    // pattern type 2 is a video ad
                    if (interstitialAD.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        // The media listener is attached only for video ads, which is what makes
                        // onVideoError reachable.
                        interstitialAD.setMediaListener(this);//设置视频回调
                    }
                    if (listener.options.useDownloadFrame()) {
                        interstitialAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                    if (fullscreen) {
                        interstitialAD.showAsPopupWindow();
                    } else {
                        interstitialAD.show();
                    }
                    // Set after the show call so the same ad cannot be displayed twice.
                    isLoading = true;
                } else {
                    if (slotConfig != null) {
                        slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            // An exception while showing becomes error 999000 with message "-64" on slotConfig.
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-64", true);
            }
        }
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // SDK load failures pass their own code and message through to AdManager.
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, adError.getErrorCode(), adError.getErrorMsg());
        }
    }


    @Override
    public void onADClosed() {
        // Close, exposure and click events all go to slotConfig, each guarded because slotConfig
        // may be null.
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    @Override
    public void onADExposure() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClicked() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(AdError adError) {
        if (slotConfig != null) {
            slotConfig.onAdError(listener, adError.getErrorCode(), adError.getErrorMsg(), true);
        }
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }


    @Override
    public void onRenderSuccess() {
        // isShown is set before onAdLoaded, so a show requested from inside that callback already
        // sees the ad as ready.
        if (adManager != null) {
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onRenderFail() {
        if (adManager != null) {
            // A render failure counts as a load failure, with code 6000.
            adManager.onAdLoadFailed(listener, 6000, "渲染失败");
        }
    }
}
