/*
 * Requests a single native ad through KsAdSDK and, once it loads, hands it out as a ZjNativeAdData
 * that wraps a KsNativeAdDataWrapper. start() resets the loaded flag and requests one ad.
 * onNativeAdLoad keeps the first entry and notifies the AdManager, and onError forwards SDK
 * failures. loadNativeAd builds the wrapper, using the sound setting from slotListener.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.slot.NativeDataSlot;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.listener.NativeDataAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;

import java.util.List;

public class NativeAdapter extends NativeDataSlot implements
        KsLoadManager.NativeAdListener {

    private KsNativeAd nativeAd;
    /**
     * Cleared by start() and set by a non-empty onNativeAdLoad.
     */
    private boolean loaded;
    /**
     * The manager the load is answered to, and the platform entry (the base's adManager and
     * listener).
     */
    private final AdManager loadListener;
    private final AdEventListener slot;

    public NativeAdapter(AdManager adManager,
                         Activity activity,
                         AdEventListener slot,
                         NativeDataAdInfo slotConfig, AdSlotListener settings) {
        super(adManager, activity, slot, slotConfig, settings);
        this.loadListener = adManager;
        this.slot = slot;
    }

    @Override
    public void start() {
        loaded = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // With no load manager the SDK cannot answer, so failure is reported at once and no
        // request is made.
        if (loadManager == null) {
            if (null != this.loadListener) {
                this.loadListener.onAdLoadFailed(this.slot, 999988, "SDK初始化异常");
            }
            return;
        }

        long posId;
        try {
            posId = Long.parseLong(this.slot.posId);
        } catch (NumberFormatException e) {
            if (null != this.loadListener) {
                this.loadListener.onAdLoadFailed(this.slot, 999987, "posId解析异常");
            }
            return;
        }

        try {
            // Exactly one ad is requested; the answer arrives in onNativeAdLoad or onError.
            loadManager.loadNativeAd(new KsScene.Builder(posId).adNum(1).build(), this);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (null != this.loadListener) {
                this.loadListener.onAdLoadFailed(this.slot, 999000, "-83");
            }
        }

    }

    @Override
    public ZjNativeAdData loadNativeAd() {
        ZjNativeAdData nativeAdData = null;
        try {
            nativeAdData = new ZjNativeAdData(new KsNativeAdDataWrapper(this.nativeAd, slotListener.videoSoundEnable));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return nativeAdData;
    }

    @Override
    public void onError(int code, String msg) {
        if (null != this.loadListener) {
            this.loadListener.onAdLoadFailed(this.slot, code, msg);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (null != this.loadListener) {
            if (null != list && list.size() > 0) {
                // The ad is stored before onAdLoaded so that a loadNativeAd call made from inside
                // that callback sees it.
                this.nativeAd = list.get(0);
                loaded = true;
                this.loadListener.onAdLoaded(this.slot, this);
            } else {
                // Nothing is reported when no load listener is set, because of the check above.
                this.loadListener.onAdLoadFailed(this.slot, 999986, "adList is empty");
            }
        }
    }
}
