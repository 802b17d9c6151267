/*
 * Loads a batch of template native ads and offers two ways to use them: load() shows one view at a
 * time in the slot's own container, while getAds() wraps every loaded view in a
 * GdtNativeExpressAdWrapper for the caller to render. The constructor builds the NativeExpressAD
 * once. start() sets video options and requests up to three ads, and onADLoaded stores the list,
 * sets isLoading and reports the slot loaded to AdManager. Load errors go to AdManager, while
 * display events and render and video errors go to slotConfig. When adCount is not zero,
 * onADClosed also tells the wrapper holding the closed view.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：广点通模板信息流广告
 */
public class GdtNativeExpressAdapter extends NativeExpressSlot implements NativeExpressMediaListener, NativeExpressAD.NativeExpressADListener {

    private NativeExpressAD expressAD;
    /**
     * The view load() is showing now; the next load() call destroys it and removes it from
     * expressViews.
     */
    private NativeExpressADView currentExpressView;
    /**
     * The list from the latest onADLoaded, kept as given; load() removes one view from it on each
     * call after the first.
     */
    private List<NativeExpressADView> expressViews;
    /**
     * Rebuilt on each getAds() call and searched by onADClosed for the wrapper of a closed view.
     */
    private ArrayList<ZjNativeAd> adWrappers;

    public GdtNativeExpressAdapter(AdManager adManager, Activity activity, AdEventListener adListener, ExpressAdCallback expressSlot, ViewGroup container, AdSettings slotListener) {
        super(adManager, activity, adListener, expressSlot, container, slotListener);
        // If construction fails, expressAD stays null and every start reports "-65".
        try {
            expressAD = new NativeExpressAD(activity, createAdSize(), adListener.posId, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing size, or a side that is not positive, falls back to -1 for width and -2 for
     * height, passed to ADSize unchanged; for example, a ZjSize of 0 by 300 gives ADSize(-1, 300).
     */
    private ADSize createAdSize() {
        int width = -1;
        int height = -2;
        ZjSize expSize = slotListener.adSize;
        if (expSize != null) {
            if (expSize.getWidth() > 0) {
                width = expSize.getWidth();
            }
            if (expSize.getHeight() > 0) {
                height = expSize.getHeight();
            }
        }
        return new ADSize(width, height);
    }

    @Override
    public void start() {
        // Reset so load() refuses to show until onADLoaded for this request sets it again.
        isLoading = false;
        if (expressAD == null) {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-65");
            }
            return;
        }

        // Autoplay is muted exactly when the slot settings turn video sound off; the detail page
        // always plays with sound.
        VideoOption videoOption = new VideoOption.Builder().
                setAutoPlayMuted(!slotListener.videoSoundEnable).
                setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).
                setDetailPageMuted(false).build();
        try {
            expressAD.setVideoOption(videoOption);
            // Only videos with a duration between 10 and 30 are asked for.
            expressAD.setMinVideoDuration(10);
            expressAD.setMaxVideoDuration(30);
            // adCount 0 means one ad; any other value is capped at 3, so 5 requests 3 and 2
            // requests 2.
            int count = 1;
            if (slotListener.adCount != 0) {
                count = Math.min(slotListener.adCount, 3);
            }
            expressAD.loadAD(count);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-65-1");
            }
        }
    }

    /**
     * Destroys the previously shown view and drops it from the batch, then picks the first view
     * left in the loaded batch.
     */
    @Override
    public void load() {
        if (currentExpressView != null) {
            try {
                currentExpressView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (expressViews != null) expressViews.remove(currentExpressView);
            currentExpressView = null;
        }
        // With three views, the first call shows view one, the second destroys it and shows view
        // two, the third shows view three, and a fourth finds the list empty and reports 999001.
        if (expressViews != null && !expressViews.isEmpty()) {
            currentExpressView = expressViews.get(0);
        }
        // A false isLoading also rejects, so after a new start() the views of the earlier batch
        // are not shown before the new results arrive.
        if (currentExpressView == null || !isLoading) {
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
            }
            return;
        }
        // The container is made visible again because onADClosed may have hidden it; errors here
        // are only logged.
        try {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            int patternType = currentExpressView.getBoundData().getAdPatternType();
            // pattern type 2 is a video ad
            if (patternType == AdPatternType.NATIVE_VIDEO) {
                // Video views are not added to the container here; onVideoCached adds and renders
                // them once the video is preloaded.
                try {
                    if (listener.options.useDownloadFrame()) {
                        currentExpressView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                    currentExpressView.setMediaListener(this);
                    currentExpressView.preloadVideo();
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (slotConfig != null) {
                        slotConfig.onAdError(listener, 999000, "-66-3", true);
                    }
                }
            } else {
                try {
                    container.addView(currentExpressView);
                    currentExpressView.render();
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (slotConfig != null) {
                        slotConfig.onAdError(listener, 999000, "-66-4", true);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-66-5", true);
            }
        }
    }

    @Override
    public List<ZjNativeAd> getAds() {
        // A new list on each call means onADClosed reaches only wrappers from the latest call; a
        // view whose wrapping throws is skipped, so the list can be shorter than expressViews.
        adWrappers = new ArrayList<>();
        if (expressViews != null) {
            for (NativeExpressADView view : expressViews) {
                if (view != null) {
                    try {
                        if (listener.options.useDownloadFrame()) {
                            view.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                        GdtNativeExpressAdWrapper wrapper = new GdtNativeExpressAdWrapper(activity, view);
                        adWrappers.add(wrapper);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return adWrappers;
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, adError.getErrorCode(), adError.getErrorMsg());
        }
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list != null && list.size() > 0 && adManager != null) {
            // The list is kept as the same object, and load() later removes items from it.
            expressViews = list;
            isLoading = true;
            adManager.onAdLoaded(listener, this);
        } else {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999986, "adList is empty");
            }
        }
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        if (slotConfig != null) {
            slotConfig.onAdError(listener, adError.getErrorCode(), adError.getErrorMsg(), true);
        }
    }


    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        Log.e("gdt", "onVideoCached");
        // Puts the cached view into the container in place of its children and renders it; a null
        // view or container, or an exception, becomes error "-66-6".
        if (nativeExpressADView != null && container != null) {
            try {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                container.addView(nativeExpressADView);
                nativeExpressADView.render();
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (slotConfig != null) {
            slotConfig.onAdError(listener, 999000, "-66-6", true);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (slotConfig != null) {
            slotConfig.onAdError(listener, 6000, "广告渲染失败", true);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // adCount 0 matches the one-view-at-a-time use of load(), so the whole container is
        // cleared and hidden; otherwise only the closed view is emptied and hidden.
        if (slotListener.adCount == 0) {
            if (container != null) {
                try {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (nativeExpressADView != null && nativeExpressADView.getChildCount() > 0) {
                try {
                    nativeExpressADView.removeAllViews();
                    nativeExpressADView.setVisibility(View.GONE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            try {
                // The wrapper is found by identity of its SDK view, and only that wrapper's
                // listener gets onZjAdClose.
                for (ZjNativeAd ad : adWrappers) {
                    if (ad instanceof GdtNativeExpressAdWrapper) {
                        if (((GdtNativeExpressAdWrapper) ad).expressAdView == nativeExpressADView) {
                            if (((GdtNativeExpressAdWrapper) ad).interactionListener != null) {
                                ((GdtNativeExpressAdWrapper) ad).interactionListener.onZjAdClose();
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // slotConfig hears about every close, whichever branch ran above.
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

}
