/*
 * Loads a gdt unified interstitial with the host's sound setting, reports it to the ad manager
 * once it has rendered, and shows it once over the activity when load is called. start resets the
 * flags and sends the request, and onRenderSuccess, onRenderFail and onNoAD answer the manager.
 * load shows the ad. The exposure, click, close and video callbacks report to slotConfig, and the
 * other SDK callbacks are ignored.
 */
package com.zj.zjsdkplug.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 广点通 全屏视频: a gdt interstitial shown over the whole activity. isShown marks a rendered ad,
 * isLoading one already shown.
 */
public class GdtFullScreenVideoAdapter extends InterstitialSlot implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private UnifiedInterstitialAD interstitialAD;

    public GdtFullScreenVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InterstitialAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        // Both flags are reset, so a reused adapter needs a new render before it can show again.
        isShown = false;
        isLoading = false;
        try {
            interstitialAD = new UnifiedInterstitialAD(activity, listener.posId, this);
            // Auto-play is muted unless the host enabled video sound, playback always starts on
            // its own, and the detail page plays with sound.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(!slotListener.videoSoundEnable)
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setDetailPageMuted(false).build();
            interstitialAD.setVideoOption(videoOption);
            interstitialAD.loadAD();
        } catch (Throwable e) {
            e.printStackTrace();
            // Every manager call here is skipped when adManager is null.
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "gdt full screen video request failed");
            }
        }
    }

    /**
     * Shows the rendered ad once over the activity's content.
     */
    @Override
    public void load() {
        // Trace: start runs, then onRenderSuccess sets isShown. The first load shows the ad and
        // sets isLoading. A second load gets the already-shown error, and a load before rendering
        // gets the not-loaded error.
        try {
            if (interstitialAD != null && isShown) {
                if (!isLoading) {
                    // The media listener is attached only now, so video events are reported only
                    // for an ad that is actually shown.
                    interstitialAD.setMediaListener(this);
                    // The download confirmation dialog is attached only when the listener's
                    // options ask for a download frame.
                    if (listener.options.useDownloadFrame()) {
                        interstitialAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                    interstitialAD.show();
                    isLoading = true;
                } else if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            } else if (slotConfig != null) {
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
            }
        } catch (Throwable e) {
            // A failing show is reported to the host as an ad error, not to the manager.
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "gdt full screen video show failed", true);
            }
        }
    }

    @Override
    public void onRenderSuccess() {
        if (adManager != null) {
            // isShown is set only when a manager exists, so without one the ad never counts as
            // ready and load always reports not loaded.
            isShown = true;
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onRenderFail() {
        if (adManager != null) {
            // The SDK gives no code or message here, so a fixed code and text are sent.
            adManager.onAdLoadFailed(listener, 6000, "render failed");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADExposure() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onADClicked() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onADClosed() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    @Override
    public void onVideoComplete() {
        if (slotConfig != null) {
            slotConfig.onVideoComplete(listener);
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (slotConfig != null) {
            // A video error reaches the host as an ad error carrying the SDK's own code and
            // message.
            slotConfig.onAdError(listener, adError.getErrorCode(), adError.getErrorMsg(), true);
        }
    }

    /**
     * Receiving the ad is not enough; readiness waits for onRenderSuccess.
     */
    @Override
    public void onADReceive() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long videoDuration) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }
}
