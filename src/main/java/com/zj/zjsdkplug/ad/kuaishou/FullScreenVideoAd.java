/*
 * Loads one full-screen video ad for an interstitial slot and plays it over the activity. start()
 * clears the flags and requests the ad. onFullScreenVideoAdLoad keeps the first item and reports
 * to the AdManager, and onError reports a failed load. load() plays the stored ad once with the
 * sound setting from the slot settings. SDK playback callbacks go to the InterstitialAdInfo
 * callback, where the start of the video counts as the ad show and the page dismiss counts as the
 * close.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;

import java.util.List;

public class FullScreenVideoAd extends InterstitialSlot implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, KsLoadManager.FullScreenVideoAdListener {
    private KsFullScreenVideoAd fullScreenAd;

    /**
     * The names this class reads for the slot base's entry, manager and callback.
     */
    private final AdEventListener slot;
    private final AdManager loadListener;
    private final InterstitialAdInfo showListener;
    private boolean loaded;
    private boolean shown;

    /**
     * The AdSlotListener argument goes to the base and is read back as slotListener, whose
     * videoSoundEnable value load() uses.
     */
    public FullScreenVideoAd(AdManager adManager, Activity activity, AdEventListener slot, InterstitialAdInfo slotConfig, AdSlotListener settings) {
        super(adManager, activity, slot, slotConfig, settings);
        this.slot = slot;
        this.loadListener = adManager;
        this.showListener = slotConfig;
    }

    @Override
    public void start() {
        loaded = false;
        shown = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999988, "SDK初始化异常");
            }
            return;
        }

        long posId;
        try {
            posId = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999987, "posId解析异常");
            }
            return;
        }

        try {
            // No ad count is set on the scene, and onFullScreenVideoAdLoad uses only the first ad
            // returned.
            loadManager.loadFullScreenVideoAd(new KsScene.Builder(posId).build(), this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999000, "-79");
            }
        }
    }

    @Override
    public void load() {
        try {
            // Show needs a completed load and runs once per load. A second call fails until start()
            // runs again.
            if(fullScreenAd == null || !loaded) {
                if (showListener != null) {
                    showListener.onAdError(slot, 40003, "暂无可用插屏广告，请等待缓存加载或者重新刷新", true);
                }
                return;
            }
            if(shown) {
                if (showListener != null) {
                    showListener.onAdError(slot, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            // Sound is the only play option set, and other options keep the builder's defaults.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(slotListener.videoSoundEnable)
                    .build();
            fullScreenAd.setFullScreenVideoAdInteractionListener(this);
            fullScreenAd.showFullScreenVideoAd(activity, config);
            // Marked shown once showFullScreenVideoAd returns without throwing. If that call
            // throws, shown stays false and load() can be tried again after the error is reported.
            shown = true;
        } catch (Throwable e) {
            e.printStackTrace();
            if (showListener != null) {
                showListener.onAdError(slot, 999000, "-80", true);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(slot, code, msg);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        // A list whose first entry is null fails even if later entries exist.
        if(list == null || list.size() <= 0 || list.get(0) == null) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999986, "adList is empty");
            }
            return;
        }
        // The ad is stored and marked loaded only when an AdManager is present to hear about it.
        if (loadListener != null) {
            fullScreenAd = list.get(0);
            loaded = true;
            loadListener.onAdLoaded(slot, this);
        }
    }

    @Override
    public void onAdClicked() {
        if(showListener != null) {
            showListener.onAdClicked(slot);
        }
    }

    @Override
    public void onPageDismiss() {
        if (showListener != null) {
            showListener.onAdClosed(slot);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if (showListener != null) {
            // The SDK's extra code becomes the message text, so extra 38 gives "38".
            showListener.onAdError(slot, code, String.valueOf(extra), true);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if(showListener != null) {
            showListener.onVideoComplete(slot);
        }
    }

    @Override
    public void onVideoPlayStart() {
        if(showListener != null) {
            // The start of playback is what counts as the ad being shown, because no separate show
            // callback is relayed.
            showListener.onAdShow(slot);
        }
    }

    /**
     * Skips and the request-count result are not passed on to any listener.
     */
    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onRequestResult(int adNumber) {

    }
}
