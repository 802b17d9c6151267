/*
 * Loads one to three template feed ads from the TTAdSdk and offers them in two ways. load renders
 * the first ad into the container given at construction, while getAds renders every ad and wraps
 * each in an ExpressNativeAdWrapper for the caller to place. start requests the ads, and
 * onNativeExpressAdLoad keeps the list, sets isLoading and reports to adManager. This object is
 * the interaction and dislike listener for the ads, so show, click and dislike-close events go to
 * slotConfig.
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
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条 信息流广告
 */
public class NativeExpressAdAdapter extends NativeExpressSlot implements TTAdDislike.DislikeInteractionCallback,
        TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    /**
     * 广告模板
     */
    private List<TTNativeExpressAd> expressAds;

    /**
     * The ad currently rendered into the container by load; it is destroyed before the next load
     * replaces it.
     */
    private TTNativeExpressAd expressAd;

    public NativeExpressAdAdapter(AdManager adManager, Activity activity, AdEventListener listener, ExpressAdCallback slotListener, ViewGroup container, AdSettings settings) {
        super(adManager, activity, listener, slotListener, container, settings);
    }

    /**
     * Returns width and height from slotListener.adSize, or {0, 0} when no size is set.
     */
    private float[] getViewSize() {
        float[] size = new float[2];
        ZjSize dpSize = slotListener.adSize;
        if (dpSize != null) {
            size[0] = dpSize.getWidth();
            size[1] = dpSize.getHeight();
        }
        return size;
    }

    @Override
    public void start() {
        this.isLoading = false;
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (ttAdNative == null) {
                if (adManager != null) {
                    adManager.onAdLoadFailed(listener, 999985, "SDK初始化未完成");
                }
                return;
            }
            // An adCount of zero requests one ad; otherwise the count is capped at three, so 2
            // requests 2 and 5 requests 3.
            int count = 1;
            if (slotListener.adCount != 0) {
                count = Math.min(slotListener.adCount, 3);
            }
            float[] viewSize = getViewSize();
            // Only the width comes from the requested size; the height is passed as zero.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(listener.posId)
                    .setSupportDeepLink(true)
                    .setAdCount(count)
                    .setExpressViewAcceptedSize(viewSize[0], 0.0F)
                    .build();
            ttAdNative.loadNativeExpressAd(adSlot, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-111");
            }
        }
    }

    @Override
    public void load() {
        try {
            // Destroying the previous ad and emptying the container first keeps a reload from
            // stacking views.
            if (expressAd != null) {
                try {
                    expressAd.destroy();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            try {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Only the first ad of the list is rendered here; its view is added in
            // onRenderSuccess, not in this method.
            if (expressAds != null) {
                expressAd = expressAds.get(0);
                expressAd.setExpressInteractionListener(this);
                expressAd.setDislikeCallback(activity, this);
                expressAd.render();//调用render开始渲染广告
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-112", true);
            }
        }
    }

    @Override
    public List<ZjNativeAd> getAds() {
        List<ZjNativeAd> nativeAds = new ArrayList<>();
        // Each ad is rendered and wrapped; an exception stops the loop and returns the ads wrapped
        // so far, and a missing list gives an empty result.
        if(expressAds != null){
            try {
                for (TTNativeExpressAd ttAd : expressAds) {
                    if (ttAd != null) {
                        ttAd.setExpressInteractionListener(this);
                        ttAd.render();
                        nativeAds.add(new ExpressNativeAdWrapper(activity, ttAd));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return nativeAds;
    }

    @Override//view：根据网络拉取素材渲染出来的广告view
    public void onRenderSuccess(View view, float v, float v1) {
        // The rendered view is added to the container only when adCount is zero; for a nonzero
        // count, each ExpressNativeAdWrapper attaches its own ad's view in its render.
        if (slotListener.adCount == 0) {
            try {
                container.addView(view);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (slotConfig != null) {
            slotConfig.onAdError(listener, code, msg, true);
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
    public void onSelected(int i, String s, boolean b) {
        try {
            // A dislike empties and hides the container; the next load makes it visible again.
            container.removeAllViews();
            container.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (slotConfig != null) {
            slotConfig.onAdClosed(listener);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onError(int code, String message) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // isLoading marks that a list is held, and start clears it again; when adManager is null,
        // the list is neither stored nor reported.
        if (adManager != null) {
            if (list != null && list.size() > 0) {
                this.expressAds = list;
                this.isLoading = true;
                adManager.onAdLoaded(listener, this);
            } else {
                adManager.onAdLoadFailed(listener, 99879, "没有拉取到广告");
            }
        }
    }
}
