/*
 * Requests Kuaishou feed ads and exposes them either as one view placed in the loader's container
 * or as a list of wrappers. start() asks for between one and five ads. onFeedAdLoad stores the
 * list, sets isLoading and reports success, and load() renders only when that flag is set.
 * getAds() wraps each non-null ad in a KsFeedNativeAd that forwards clicks and shows back to this
 * loader, whose interaction callbacks pass them on to slotConfig.
 */
package com.zj.zjsdkplug.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流广告加载器
 *
 */
public class KsFeedAdLoader extends NativeExpressSlot implements KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener {

    /**
     * Set only by onFeedAdLoad with a non-empty list, so index 0 exists whenever it is non-null.
     */
    private List<KsFeedAd> feedAds;

    public KsFeedAdLoader(AdManager adManager, Activity activity, AdEventListener adEventListener, ExpressAdCallback expressAdCallback, ViewGroup container, AdSettings adSettings) {
        super(adManager, activity, adEventListener, expressAdCallback, container, adSettings);
    }

    @Override
    public void start() {
        // Resetting isLoading here means load() reports 999001 until the new request succeeds.
        isLoading = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999988, "SDK初始化异常");
            }
            return;
        }
        long posId;
        try {
            posId = Long.parseLong(listener.posId);
        } catch (NumberFormatException e) {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999987, "posId解析异常");
            }
            return;
        }
        // adCount 0 gives 1 ad, 3 gives 3, and 8 is capped at 5.
        int count = slotListener.adCount == 0 ? 1 : Math.min(slotListener.adCount, 5);
        try {
            KsScene scene = new KsScene.Builder(posId).adNum(count).build();
            // The response arrives on this loader's onFeedAdLoad or onError.
            loadManager.loadConfigFeedAd(scene, this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-85");
            }
        }
    }

    @Override
    public void load() {
        try {
            KsFeedAd ksFeedAd = feedAds != null ? feedAds.get(0) : null;
            if (ksFeedAd != null && isLoading) {
                try {
                    // The container is made visible again because onDislikeClicked may have hidden
                    // it.
                    container.setVisibility(View.VISIBLE);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                ksFeedAd.setVideoSoundEnable(slotListener.videoSoundEnable);
                // This loader receives the ad's show, click and dislike callbacks.
                // KsFeedNativeAd.setExpressInteractionListener sets its own listener on the same
                // ad object.
                ksFeedAd.setAdInteractionListener(this);
                View feedView = ksFeedAd.getFeedView(activity);
                if (feedView != null) {
                    try {
                        container.removeAllViews();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // The old content is removed first so the feed view is the only child.
                    container.addView(feedView);
                } else if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999004, "广告渲染失败", true);
                }

            } else {
                if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-86", true);
            }
        }
    }

    @Override
    public List<ZjNativeAd> getAds() {
        ArrayList<ZjNativeAd> list = new ArrayList<>();
        if (feedAds != null) {
            for (KsFeedAd feedAd : feedAds) {
                if (feedAd != null) {
                    try {
                        // Sound is applied to each ad before wrapping. An exception on one ad is
                        // printed, and only that ad is left out of the result.
                        feedAd.setVideoSoundEnable(slotListener.videoSoundEnable);
                        list.add(new KsFeedNativeAd(activity, feedAd, this));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onError(int code, String msg) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, msg);
        }
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        if (adManager != null) {
            if (list != null && list.size() > 0) {
                isLoading = true;
                feedAds = list;
                adManager.onAdLoaded(listener, this);
            } else {
                adManager.onAdLoadFailed(listener, 999986, "adList is empty");
            }
        }
    }

    @Override
    public void onDislikeClicked() {
        // Only in single-view mode (adCount 0) is the shared container emptied and hidden; close
        // is reported in both modes.
        if (slotListener.adCount == 0 && container != null) {
            try {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onAdShow() {
        // The KsFeedNativeAd wrappers also call onAdShow and onAdClicked, so reports from both
        // paths go through here.
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onAdClicked() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }
}
