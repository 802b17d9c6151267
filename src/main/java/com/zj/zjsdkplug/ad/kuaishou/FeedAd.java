/*
 * Loads one feed ad for a banner slot and shows it in the container held by the base. start()
 * requests a single ad. onFeedAdLoad keeps the first item and tells the AdManager, and onError
 * reports a failed load. load() checks the loaded and shown flags, asks the ad for its view and
 * places the view in the container. SDK callbacks then report clicks, shows and dislike closes to
 * the BannerListener, and the shown flag set by onAdShow blocks another display until start() runs
 * again.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;

import java.util.List;

public class FeedAd extends ActivityAdSlot implements KsFeedAd.AdInteractionListener, KsLoadManager.FeedAdListener {
    private KsFeedAd feedAd;

    /**
     * The names this class reads for the slot base's entry, manager and callback.
     */
    private final AdEventListener slot;
    private final AdManager loadListener;
    private final BannerListener interactionListener;
    private boolean loaded;
    private boolean shown;

    /**
     * The entry comes first in this constructor's parameters but third in the base's, so the super
     * call reorders the arguments.
     */
    public FeedAd(AdEventListener slot, Activity activity, AdManager adManager, BannerConfig settings, ViewGroup container, BannerListener interactionListener) {
        super(adManager, activity, slot, interactionListener, container, settings);
        this.slot = slot;
        this.loadListener = adManager;
        this.interactionListener = interactionListener;
    }

    @Override
    public void start() {
        // Both flags are reset so a fresh load can be shown again. load() refuses to run until
        // onFeedAdLoad sets loaded.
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
            // adNum(1) asks for a single ad, which matches onFeedAdLoad using only the first item.
            loadManager.loadConfigFeedAd(new KsScene.Builder(posId).adNum(1).build(), this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999000, "-73");
            }
        }
    }

    @Override
    public void load() {
        // Fails unless onFeedAdLoad has stored an ad since the last start(), because start()
        // clears loaded but not feedAd.
        if(feedAd == null || !loaded) {
            if (interactionListener != null) {
                interactionListener.onAdError(slot, 999001, "广告尚未加载成功", true);
            }
            return;
        }
        if(shown) {
            if (interactionListener != null) {
                interactionListener.onAdError(slot, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            }
            return;
        }

        try {
            feedAd.setAdInteractionListener(this);
            View contentView = feedAd.getFeedView(activity);
            // When the ad gives no view, the container is left untouched and a render error is
            // reported.
            if(contentView != null) {
                // Earlier content is removed and a hidden container is made visible before the ad
                // view goes in.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(contentView);
            } else {
                if (interactionListener != null) {
                    interactionListener.onAdError(slot, 999004, "广告渲染失败", true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (interactionListener != null) {
                interactionListener.onAdError(slot, 999000, "-74", true);
            }
        }
    }


    @Override
    public void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClicked(slot);
        }
    }

    @Override
    public void onAdShow() {
        // Set only when the SDK reports the ad as shown, not when load() places the view. load()
        // can therefore run again if the SDK never reported a show.
        shown = true;
        if (interactionListener != null) {
            interactionListener.onAdShow(slot);
        }
    }

    @Override
    public void onDislikeClicked() {
        // onAdClosed is sent only when the container still holds a view, so a dislike on an
        // already cleared container reports nothing.
        if(container != null && container.getChildCount() > 0) {
            try {
                container.removeAllViews();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if(interactionListener != null) {
                interactionListener.onAdClosed(slot);
            }
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onError(int code, String msg) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(slot, code, msg);
        }
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        // A list whose first entry is null fails even if later entries exist. Entries after the
        // first are ignored.
        if(list == null || list.size() <= 0 || list.get(0) == null) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 40003, "ret is empty or null");
            }
            return;
        }
        // The ad is stored and marked loaded only when an AdManager is present to hear about it.
        if (loadListener != null) {
            feedAd = list.get(0);
            loaded = true;
            loadListener.onAdLoaded(slot, this);
        }
    }
}
