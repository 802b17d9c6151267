/*
 * Requests one interstitial ad through KsAdSDK and shows it full screen on the base's activity.
 * start() resets the loaded and shown flags and sends the request. onInterstitialAdLoad keeps the
 * ad and tells the AdManager, and showInternal shows the ad at most once per load. Load results go
 * to the AdManager, and show-time events (show, click, close, video errors) go to the DrawAdInfo
 * callback, with the listener entry as the slot.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

public class InterstitialAdapter extends DrawSlot implements
        KsInterstitialAd.AdInteractionListener,
        KsLoadManager.InterstitialAdListener {

    /**
     * Kept across start() calls; the loaded flag, not this reference, decides whether it may be
     * shown.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * The base's manager and slot callback, under the names this class reads them by.
     */
    private final AdManager loadListener;
    private final DrawAdInfo showListener;
    private boolean loaded;
    /**
     * Becomes true once showInterstitialAd returns; any further show call before the next start()
     * reports error 999002.
     */
    private boolean shown;

    public InterstitialAdapter(AdManager adManager,
                               Activity activity,
                               AdEventListener listener,
                               DrawAdInfo slotConfig,
                               AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
        this.loadListener = adManager;
        this.showListener = slotConfig;
    }

    @Override
    public void start() {
        loaded = false;
        // Clearing shown here is what lets a fresh load be shown again.
        shown = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (null != loadListener) {
                loadListener.onAdLoadFailed(listener, 999988, "SDK初始化异常");
            }
            return;
        }

        long posId = 0;
        try {
            posId = Long.parseLong(listener.posId);
        } catch (NumberFormatException e) {
            if (null != loadListener) {
                loadListener.onAdLoadFailed(listener, 999987, "posId解析异常");
            }
            return;
        }
        try {
            // No ad count is set here; the SDK answers through onInterstitialAdLoad or onError.
            loadManager.loadInterstitialAd(new KsScene.Builder(posId).build(), this);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (null != loadListener) {
                loadListener.onAdLoadFailed(listener, 999000, "-81");
            }
        }
    }

    @Override
    public void showInternal(boolean asPopup) {
        try {
            if (null != interstitialAd && loaded) {
                // 更多设置项，请查看类KsVideoPlayConfig初始化后提供的方法
                if (!shown) {
                    // The sound setting comes from the slot listener's videoSoundEnable.
                    KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(slotListener.videoSoundEnable).build();

                    // The listener is attached before the show call so that show and click events
                    // from the start of display reach this adapter.
                    interstitialAd.setAdInteractionListener(this);
                    interstitialAd.showInterstitialAd(activity, videoPlayConfig);
                    // If showInterstitialAd throws, shown stays false and error -82 is reported
                    // from the catch below.
                    shown = true;
                } else {
                    if (null != showListener) {
                        showListener.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (null != showListener) {
                    // Reached when no ad is stored or the current load has not been answered.
                    showListener.onAdError(listener, 40003, "暂无可用插屏广告，请等待缓存加载或者重新刷新", true);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (null != showListener) {
                showListener.onAdError(listener, 999000, "-82", true);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (null != loadListener) {
            loadListener.onAdLoadFailed(listener, code, msg);
        }
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        if (null != loadListener) {
            if (null != list && list.size() > 0) {
                KsInterstitialAd ad = list.get(0);
                if (null != ad) {
                    this.interstitialAd = ad;
                    loaded = true;
                    loadListener.onAdLoaded(listener, this);
                    return;
                }
            }

            loadListener.onAdLoadFailed(listener, 999986, "adList is empty");
        }
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onAdClicked() {
        if (null != showListener) {
            showListener.onAdClicked(listener);
        }
    }

    /**
     * Page dismissal is not reported; closes are reported through onAdClosed and onSkippedAd.
     */
    public void onPageDismiss() {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if (null != showListener) {
            showListener.onAdError(listener, code, String.valueOf(extra), true);
        }
    }

    @Override
    public void onSkippedAd() {
        if (null != showListener) {
            showListener.onAdClosed(listener);
        }
    }

    public void onAdClosed() {
        if (null != showListener) {
            showListener.onAdClosed(listener);
        }
    }

    @Override
    public void onAdShow() {
        if (null != showListener) {
            showListener.onAdShow(listener);
        }
    }

}
