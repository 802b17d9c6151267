/*
 * Loads the ks SDK's splash screen ad for the entry's position and puts its view into a container.
 * start() checks for the SDK's load manager and a numeric posId before requesting.
 * onSplashScreenAdLoad stores the ad and reports the load, and onError reports failure. show() has
 * to follow a successful load, because it builds the view from the stored ad. Show start, click
 * and show end are then passed to slotConfig, with show end reported as time over.
 */
package com.zj.zjsdkplug.platform.ks;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 快手开屏广告适配器: the ks SDK's own splash screen ad (splash_native 0), shown in the container.
 */
public class KsSplashAdapter extends SplashSlot implements KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    /**
     * Null until onSplashScreenAdLoad receives a non-null ad.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAdapter(AdManager adManager, Activity activity, AdEventListener listener, SplashAdInfo slotConfig, ViewGroup container, SplashAdCallback slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    @Override
    public void start() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            adManager.onAdLoadFailed(listener, 999988, "SDK初始化尚未完成");
            return;
        }
        long posId;
        // posId must parse as a long, for example "123456" becomes 123456L; otherwise start()
        // reports a failure and makes no request.
        try {
            posId = Long.parseLong(listener.posId);
        } catch (NumberFormatException e) {
            adManager.onAdLoadFailed(listener, 999987, "posId解析异常");
            return;
        }
        loadManager.loadSplashScreenAd(new KsScene.Builder(posId).build(), this);
    }

    @Override
    public void show(ViewGroup container) {
        // A null container is reported as an error with its own code, and no view is built.
        if (container == null) {
            slotConfig.onAdError(listener, 40005, "container must not be null", true);
            return;
        }
        // The given container replaces the one passed at construction.
        this.container = container;
        // Existing children are cleared so the splash view is the container's only content and
        // fills it.
        container.removeAllViews();
        container.addView(splashAd.getView(activity, this), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onError(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
        // A null ad is reported as a failure instead of being stored.
        if (ad == null) {
            adManager.onAdLoadFailed(listener, 999005, "load success but ret is null");
            return;
        }
        splashAd = ad;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onAdClicked() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onAdShowStart() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onAdShowEnd() {
        slotConfig.onAdTimeOver(listener);
    }
}
