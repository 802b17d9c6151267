/*
 * Requests a batch of draw ads for one slot and exposes them as ZjExpressFeedFullVideoAd objects.
 * start() asks the SDK load manager for at most three ads, and the SDK answers through
 * onDrawAdLoad or onError, both of which report to the AdManager. After a successful load, each
 * loadAds() call wraps the stored SDK ads in new DrawAdWrapper objects bound to the activity.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.config.ExpressFeedConfig;
import com.zj.zjsdkplug.base.listener.ExpressFeedListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.FeedFullVideoSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告对象具体实现类
 *
 */
public class DrawAdLoader extends FeedFullVideoSlot implements KsLoadManager.DrawAdListener {

    /**
     * Raw SDK ads from the last successful load. loadAds wraps them on each call.
     */
    private List<KsDrawAd> drawAds;
    /**
     * This loader's names for the base's adManager and listener (the entry).
     */
    private final AdManager loadListener;
    private final AdEventListener slot;
    /**
     * Whether the last request loaded; cleared when a new one starts.
     */
    private boolean loaded;
    /**
     * The ExpressFeedConfig argument goes to the base, and start() reads its adCount through the
     * base's slotListener field.
     */
    public DrawAdLoader(AdManager adManager, Activity activity, AdEventListener listener, ExpressFeedListener slotConfig, ExpressFeedConfig slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
        loadListener = adManager;
        slot = listener;
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        // Always returns a new list, which is empty before any successful load. A wrapper that
        // throws while being built is left out instead of failing the whole batch, so stored ads
        // [a, null, b] give two wrappers.
        List<ZjExpressFeedFullVideoAd> ads = new ArrayList<>();
        if(drawAds != null) {
            for (KsDrawAd drawAd : drawAds) {
                if (drawAd != null) {
                    try {
                        ads.add(new DrawAdWrapper(activity, drawAd));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ads;
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
        // Only a null or empty list fails here. Null items inside a non-empty list are filtered
        // later in loadAds.
        if(list == null || list.size() <= 0) {
            if(loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999986, "adList is empty");
            }
            return;
        }
        if (loadListener != null) {
            // The list is stored and marked loaded only when an AdManager is present to hear about
            // it.
            drawAds = list;
            loaded = true;
            loadListener.onAdLoaded(slot, this);
        }
    }

    @Override
    public void start() {
        // drawAds is not cleared here, so loadAds() keeps returning the previous batch until a new
        // list arrives.
        loaded = false;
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
            // Requests at most three ads. An adCount of 5 asks for 3, an adCount of 2 asks for 2,
            // and a zero or negative count is passed to the SDK unchanged.
            int count = Math.min(slotListener.adCount, 3);
            loadManager.loadDrawAd(new KsScene.Builder(posId)
                    .adNum(count)
                    .build(), this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999000, "-77");
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (loadListener != null) {
            // SDK load errors are passed on with the SDK's own code and message.
            loadListener.onAdLoadFailed(slot, code, msg);
        }
    }

}
