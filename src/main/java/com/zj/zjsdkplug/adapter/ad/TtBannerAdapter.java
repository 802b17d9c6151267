/*
 * Loads one TT express ad sized to the host's width and renders it into the container when the
 * host asks. start asks the SDK, and onError or onNativeExpressAdLoad answer the ad manager. load
 * then renders, and the render and interaction callbacks report to slotConfig. isLoading here is
 * true once an ad has arrived, so calling load before that only reports an error.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

/**
 * 头条 banner: an express ad rendered into the container; its dislike is the close.
 */
public class TtBannerAdapter extends ActivityAdSlot implements TTAdNative.NativeExpressAdListener,
        TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {
    /**
     * The single ad kept from the last load; render, listeners and the dislike choice all go
     * through it.
     */
    private TTNativeExpressAd expressAd;

    public TtBannerAdapter(AdManager adManager, Activity activity, AdEventListener listener, BannerListener slotConfig, ViewGroup container, BannerConfig slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    @Override
    public void start() {
        // Cleared first, so a reused adapter cannot render the ad from an earlier load before the
        // new one arrives.
        isLoading = false;
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // Only the width is used. An adSize 300 wide asks for 300 by 0, and no adSize asks for
            // 0 by 0.
            ZjSize size = slotListener.adSize;
            // Height 0 lets the SDK pick the height to fit the width.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(listener.posId)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(size == null ? 0 : size.getWidth(), 0.0F)
                    .build();
            ttAdNative.loadNativeExpressAd(adSlot, this);
        } catch (Throwable e) {
            // Throwable is caught rather than Exception, so errors raised by the SDK also become a
            // load failure for the manager instead of escaping start.
            e.printStackTrace();
            adManager.onAdLoadFailed(listener, 999000, "TT banner request failed");
        }
    }

    @Override
    public void load() {
        if (expressAd == null || !isLoading) {
            slotConfig.onAdError(listener, 999001, "\u5e7f\u544a\u5c1a\u672a\u52a0\u8f7d\u6210\u529f", true);
            return;
        }
        // The listeners are set just before render, so the render result and the dislike choice
        // come back to this adapter.
        expressAd.setExpressInteractionListener(this);
        expressAd.setDislikeCallback(activity, this);
        expressAd.render();
    }

    @Override
    public void onError(int code, String message) {
        adManager.onAdLoadFailed(listener, code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            adManager.onAdLoadFailed(listener, 99879, "\u6ca1\u6709\u62c9\u53d6\u5230\u5e7f\u544a");
            return;
        }
        // Only the first ad is kept, matching the ad count of one in the request.
        expressAd = ads.get(0);
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The container is cleared so it holds only the new view, and made visible in case it was
        // hidden.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(view);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        slotConfig.onAdError(listener, code, msg, true);
    }

    @Override
    public void onAdShow(View view, int type) {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onAdClicked(View view, int type) {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // Choosing a dislike reason removes the banner and reports it as closed. The dislike
        // dialog's own show and cancel are ignored.
        container.removeAllViews();
        slotConfig.onAdClosed(listener);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onCancel() {
    }
}
