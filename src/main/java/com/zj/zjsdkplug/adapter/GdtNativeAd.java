/*
 * Requests one self-rendered native ad from the SDK and hands its data to callers as a
 * ZjNativeAdData. start() resets isLoading and asks for a single ad. onADLoaded keeps the first
 * item, sets isLoading and reports the slot loaded to AdManager, while an empty list or onNoAD
 * reports failure. loadNativeAd() then wraps the kept data and returns null until some load has
 * succeeded.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.nativead.UnifiedNativeAdAdapter;
import com.zj.zjsdkplug.base.listener.NativeDataAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.NativeDataSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

/**
 * 描述：广点通自渲染信息流
 */
public class GdtNativeAd extends NativeDataSlot implements NativeADUnifiedListener {

    /**
     * The first ad of the last successful load; start() does not clear it, so it changes only when
     * a new list arrives.
     */
    private NativeUnifiedADData nativeAdData;


    public GdtNativeAd(AdManager adManager, Activity activity, AdEventListener adListener, NativeDataAdInfo slot, AdSlotListener slotListener) {
        super(adManager, activity, adListener, slot, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        try {
            // A new NativeUnifiedAD is built for each request and not kept; results come back only
            // through this object's listener methods.
            NativeUnifiedAD unifiedAD = new NativeUnifiedAD(activity, listener.posId, this);
            unifiedAD.setMinVideoDuration(10);
            unifiedAD.setMaxVideoDuration(30);
            // Only one ad is requested, which matches onADLoaded keeping just element 0.
            unifiedAD.loadData(1);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999000, "-55");
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // With a null adManager the else branch runs, and it reports nothing either, because the
        // same null check fails there.
        if (list != null && list.size() > 0 && adManager != null) {
            nativeAdData = list.get(0);
            isLoading = true;
            adManager.onAdLoaded(listener, this);
        } else {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999986, "adList is empty");
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public ZjNativeAdData loadNativeAd() {
        if (nativeAdData == null) {
            return null;
        }
        // The download confirm listener is set on the data on each call, when the slot options ask
        // for the download frame.
        if (listener.options.useDownloadFrame()) {
            nativeAdData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
        return new ZjNativeAdData(new UnifiedNativeAdAdapter(nativeAdData));
    }
}
