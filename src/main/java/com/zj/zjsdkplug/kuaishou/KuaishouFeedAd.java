/*
 * Loads one com.kwad.sdk feed ad and shows its view in a host container. start resets the
 * isLoading and isShown flags and requests a single ad. onFeedAdLoad keeps the first result, sets
 * isLoading and reports the slot loaded, while onError passes SDK errors to the ad manager. load
 * places the ad view only when an ad is held, isLoading is true and isShown is false, so each
 * loaded ad is shown at most once. Show, click and dislike events go to the slot config.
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
import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

public class KuaishouFeedAd extends ActivityAdSlot implements KsFeedAd.AdInteractionListener, KsLoadManager.FeedAdListener {
    private KsFeedAd feedAd;

    public KuaishouFeedAd(AdManager adManager, Activity activity, AdEventListener listener, BannerListener slotConfig, ViewGroup container, BannerConfig slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    @Override
    public void start() {
        // Reset on each request so a new ad can be shown after the previous one was.
        this.isLoading = false;
        this.isShown = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if(adManager != null){
                adManager.onAdLoadFailed(listener, 999988, "SDK初始化异常");
            }
            return;
        }
        long posId;
        try {
            posId = Long.parseLong(this.listener.posId);
        } catch (NumberFormatException e) {
            if(adManager != null){
                adManager.onAdLoadFailed(listener, 999987, "posId解析异常");
            }
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(posId)
                    .adNum(1).build();
            loadManager.loadConfigFeedAd(scene, this);
        }catch (Throwable e){
            e.printStackTrace();
            if(adManager != null){
                adManager.onAdLoadFailed(listener, 999000, "-73");
            }
        }
    }

    @Override
    public void load(){
        // Until onFeedAdLoad succeeds, feedAd is null or isLoading is false, so showing fails with
        // 999001.
        if (feedAd == null || !isLoading) {
            if (slotConfig != null)
                slotConfig.onAdError(listener,999001,"广告尚未加载成功",true);
            return;
        }
        if (isShown) {
            if (slotConfig != null)
                slotConfig.onAdError(listener,999002,"此条广告已经展示过，请再次请求广告后进行广告展示",true);
            return;
        }
        try {
            feedAd.setAdInteractionListener(this);
            // The container is emptied first so the feed view is its only child; a null view is
            // reported as 999004.
            final View feedView = feedAd.getFeedView(activity);
            if (feedView != null) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(feedView);
            } else {
                if (slotConfig != null)
                    slotConfig.onAdError(listener,999004,"广告渲染失败",true);
            }
        }catch (Throwable e){
            e.printStackTrace();
            if (slotConfig != null)
                slotConfig.onAdError(listener,999000,"-74",true);
        }

    }



    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> ksFeedAds) {
        // Only the first ad is used; an empty list, a null first entry or a missing adManager all
        // lead to the 40003 report.
        if(ksFeedAds != null && ksFeedAds.size() > 0 && ksFeedAds.get(0) != null && adManager != null){
            feedAd = ksFeedAds.get(0);
            isLoading = true;
            adManager.onAdLoaded(listener, this);
            return;
        }
        if(adManager != null){
            adManager.onAdLoadFailed(listener, 40003, "ret is empty or null");
        }
    }

    @Override
    public void onError(int code, String msg) {
        if(adManager != null){
            adManager.onAdLoadFailed(listener, code, msg);
        }
    }

    @Override
    public void onAdClicked() {
        if(slotConfig != null){
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onAdShow() {
        if(slotConfig != null){
            slotConfig.onAdShow(listener);
            // isShown is set only when slotConfig exists; once it is set, load refuses this ad
            // until start runs again.
            isShown = true;
        }
    }

    @Override
    public void onDislikeClicked() {
        // Close is reported only while the container still holds the ad view, so a repeated
        // dislike does not report it twice.
        if(container != null && container.getChildCount() > 0){
            try {
                container.removeAllViews();
            }catch (Throwable e){
                e.printStackTrace();
            }

            if(slotConfig != null){
                slotConfig.onAdClosed(listener);
            }
        }

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }
}
