/*
 * Requests feed ads through KsAdSDK's load manager, reports the result to the AdManager, and then
 * either renders the first ad into the container or wraps every ad for the caller. start() must
 * run first: it clears the loaded flag and sends the request, and the SDK answers through
 * onFeedAdLoad or onError. load() and getAds() then read the stored list. Click, show and dislike
 * events go to the ExpressAdCallback, whether they come from the SDK directly or through
 * KsFeedNativeAd wrappers, which forward clicks and shows to this adapter.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.manager.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads feed ads either to render directly into the container (load) or to hand out as
 * ZjNativeAd wrappers (getAds).
 */
public class FeedAdapter extends NativeExpressSlot implements
        KsFeedAd.AdInteractionListener,
        KsLoadManager.FeedAdListener {

    /**
     * Holds the list from the last non-empty load and stays null before one; load() uses only
     * element 0, while getAds() wraps every non-null entry.
     */
    private List<KsFeedAd> feedAds;

    /**
     * This class's names for the slot's entry, manager, callback, settings and activity.
     */
    private final AdEventListener slot;
    private final AdManager loadListener;
    private final ExpressAdCallback showListener;
    private final AdSettings adConfig;
    private final Context context;
    /**
     * Set true only by a non-empty onFeedAdLoad and cleared by start(), so load() will not render
     * an old batch while a new request is pending.
     */
    private boolean loaded;

    public FeedAdapter(AdEventListener slot,
                       Activity activity,
                       AdManager adManager,
                       AdSettings settings,
                       ViewGroup container,
                       ExpressAdCallback showListener) {
        super(adManager, activity, slot, showListener, container, settings);
        this.slot = slot;
        this.loadListener = adManager;
        this.showListener = showListener;
        this.adConfig = settings;
        this.context = activity;
    }

    @Override
    public void start() {
        // A repeated start() keeps the previous list in feedAds, so this flag is what blocks
        // load() until the new answer arrives.
        loaded = false;

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // With no load manager the SDK cannot answer, so failure is reported here and no request
        // is made.
        if (loadManager == null) {
            if (null != this.loadListener) {
                this.loadListener.onAdLoadFailed(this.slot, 999988, "SDK初始化异常");
            }
            return;
        }

        long posId;
        try {
            // The entry carries the position id as a string and the SDK needs a long; a
            // non-numeric value such as "abc" ends the load with its own failure code.
            posId = Long.parseLong(this.slot.posId);
        } catch (NumberFormatException e) {
            if (null != this.loadListener) {
                this.loadListener.onAdLoadFailed(this.slot, 999987, "posId解析异常");
            }
            return;
        }

        // Requested count: adCount 0 gives 1, adCount 3 gives 3, and adCount 8 gives min(8, 5) =
        // 5.
        int adNum = 1;
        if (this.adConfig.adCount != 0) {
            adNum = Math.min(this.adConfig.adCount, 5);
        }

        try {
            // This adapter is the FeedAdListener, so the answer arrives in onFeedAdLoad or
            // onError; a throw from the SDK call becomes a load failure instead.
            loadManager.loadConfigFeedAd(new KsScene.Builder(posId).adNum(adNum).build(), this);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (null != this.loadListener) {
                this.loadListener.onAdLoadFailed(this.slot, 999000, "-85");
            }
        }
    }

    @Override
    public void load() {
        try {
            KsFeedAd adItem = null;
            if (null != feedAds) {
                adItem = feedAds.get(0);
            }
            // Covers three cases: nothing loaded yet, a null first ad, and a restart that has not
            // been answered yet.
            if (null == adItem || !loaded) {
                if (null != showListener) {
                    showListener.onAdError(slot, 999001, "广告尚未加载成功", true);
                }
            } else {
                try {
                    // Visibility is restored first because onDislikeClicked may have set the
                    // container to GONE.
                    container.setVisibility(View.VISIBLE);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                adItem.setVideoSoundEnable(adConfig.videoSoundEnable);
                // Registering this adapter routes clicks, shows and dislikes on the rendered view
                // to the show callback.
                adItem.setAdInteractionListener(this);
                View feedView = adItem.getFeedView(context);
                if (null != feedView) {
                    try {
                        // Clearing the container leaves only this ad in it; if the clear throws,
                        // the error is logged and the add still runs.
                        container.removeAllViews();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    container.addView(feedView);
                } else if (null != showListener) {
                    showListener.onAdError(slot, 999004, "广告渲染失败", true);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (null != showListener) {
                showListener.onAdError(slot, 999000, "-86", true);
            }
        }
    }

    @Override
    public List<ZjNativeAd> getAds() {
        // The list is built fresh each call and is empty, never null, when nothing has loaded; an
        // ad whose setup throws is left out and the others are still wrapped.
        List<ZjNativeAd> nativeAdArrayList = new ArrayList<>();
        if (null != feedAds) {
            for (KsFeedAd feedAd : feedAds) {
                if (null != feedAd) {
                    try {
                        feedAd.setVideoSoundEnable(adConfig.videoSoundEnable);
                        // Passing this adapter lets the wrapper forward clicks and shows back
                        // through onAdClicked and onAdShow.
                        nativeAdArrayList.add(new KsFeedNativeAd(context, feedAd, this));
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return nativeAdArrayList;
    }

    @Override
    public void onError(int code, String msg) {
        if (null != loadListener) {
            loadListener.onAdLoadFailed(slot, code, msg);
        }
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        if (null != loadListener) {
            // Nothing is stored when no load listener is set. An empty or null list is reported as
            // a failure.
            if (null != list && list.size() > 0) {
                this.feedAds = list;
                // The flag is set before onAdLoaded so that a load() made from inside that
                // callback finds the ad ready.
                loaded = true;
                this.loadListener.onAdLoaded(this.slot, this);
            } else {
                loadListener.onAdLoadFailed(slot, 999986, "adList is empty");
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (null != showListener) {
            showListener.onAdClicked(slot);
        }
    }

    @Override
    public void onAdShow() {
        if (null != showListener) {
            showListener.onAdShow(slot);
        }
    }

    @Override
    public void onDislikeClicked() {
        // The container is cleared and hidden only for a default request (adCount 0). A close is
        // reported in every case.
        if (adConfig.adCount == 0 && null != container) {
            try {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        if (null != showListener) {
            showListener.onAdClosed(slot);
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }
}
