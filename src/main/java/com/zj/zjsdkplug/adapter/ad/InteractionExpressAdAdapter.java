/*
 * Loads a template interstitial ad from the TTAdSdk, renders it, and shows it once on request.
 * start builds a request sized by the scale parameter. onNativeExpressAdLoad keeps the first
 * returned ad, makes this object its interaction listener and starts rendering. onRenderSuccess
 * sets isShown and reports the ad to adManager, so an ad counts as loaded only once it has
 * rendered. showInternal then shows it, with show, click and dismiss going to slotConfig, and
 * isLoading marks that it has been shown.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

/**
 * 头条 插屏广告
 */
public class InteractionExpressAdAdapter extends DrawSlot implements TTAdNative.NativeExpressAdListener,
        TTNativeExpressAd.AdInteractionListener {
    /**
     * 广告模板
     */
    private TTNativeExpressAd expressAd;

    public InteractionExpressAdAdapter(AdManager adManager, Activity activity, AdEventListener listener, DrawAdInfo slotListener, AdSlotListener settings) {
        super(adManager, activity, listener, slotListener, settings);
    }

    /**
     * Maps the scale parameter to a width and height: "2:3" gives 300x450, "3:2" gives 450x300,
     * and any other or missing value gives 300x300.
     */
    private Pair<Integer, Integer> getAdSize() {
        String patternScale = listener.params.getString("scale");
        if ("2:3".equals(patternScale)) {
            return new Pair<>(300, 450);
        } else if ("3:2".equals(patternScale)) {
            return new Pair<>(450, 300);
        }
        return new Pair<>(300, 300);
    }

    @Override
    public void start() {
        // Flags are reset so that no ad from a previous round can be shown until the new one has
        // rendered.
        this.isLoading = false;
        this.isShown = false;
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttAdNative == null) {
                if (adManager != null) {
                    adManager.onAdLoadFailed(listener, 999985, "SDK初始化未完成");
                }
                return;
            }

            Pair<Integer, Integer> adSize = getAdSize();
            // One ad is requested because onNativeExpressAdLoad uses only the first entry of the
            // list.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(listener.posId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(adSize.first, adSize.second)
                    .build();

            ttAdNative.loadInteractionExpressAd(adSlot, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-109");
            }
        }
    }

    @Override
    public void showInternal(boolean fromTop) {
        try {
            // A rendered ad is shown once; a second call reports 999002, because expressAd is kept
            // while isLoading is now true.
            if (expressAd != null && isShown) {
                if (!isLoading) {
                    expressAd.showInteractionExpressAd(activity);
                    isLoading = true;
                } else {
                    if (slotConfig != null) {
                        slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                    }
                }
            } else {
                if (slotConfig != null) {
                    slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-110", true);
            }
        }
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onAdDismiss() {
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
        // After the dismiss is reported the ad is destroyed; the field still holds it, but
        // isLoading blocks any further show.
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        try {
            // A null or empty list, or an exception while setting up, falls through to the no-ad
            // failure below.
            if (list != null && list.size() > 0) {
                expressAd = list.get(0);
                expressAd.setExpressInteractionListener(this);
                // The result arrives in onRenderSuccess or onRenderFail, and those callbacks
                // decide whether the load is reported as done or failed.
                expressAd.render();//调用render开始渲染广告
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, 99879, "没有拉取到广告");
        }
    }

    @Override//view：根据网络拉取素材渲染出来的广告view
    public void onRenderSuccess(View view, float v, float v1) {
        // Marks the ad as ready and reports it as loaded; showInteractionExpressAd later displays
        // it.
        isShown = true;
        if (adManager != null) {
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (adManager != null) {
            // A render failure is reported to adManager as a load failure, with the SDK's code and
            // message.
            adManager.onAdLoadFailed(listener, code, msg);
        }
    }
}
