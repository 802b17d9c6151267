package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdkplug.base.adapter.BaseNativeAdapter;
import com.zj.zjsdkplug.base.config.NativeConfig;
import com.zj.zjsdkplug.base.model.AdInfo;
import com.zj.zjsdkplug.base.report.AdReporter;
import com.zj.zjsdkplug.core.ad.AdCore;

import java.util.List;

/**
 * Loads one native ad and hands it to callers wrapped as ZjNativeAdData.
 */
public class NativeAdapter extends BaseNativeAdapter implements
        KsLoadManager.NativeAdListener {

    private KsNativeAd nativeAd;

    public NativeAdapter(AdInfo adInfo,
                         Activity activity,
                         AdCore adCore,
                         NativeConfig adSpec, AdReporter adReport) {
        super(adInfo, activity, adCore, adSpec, adReport);
    }

    @Override
    public void loadAd() {
        loaded = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (null != this.loadListener) {
                this.loadListener.onLoadFail(this.adInfo, 999988, "SDK初始化异常");
            }
            return;
        }

        long posId;
        try {
            posId = Long.parseLong(this.adInfo.posId);
        } catch (NumberFormatException e) {
            if (null != this.loadListener) {
                this.loadListener.onLoadFail(this.adInfo, 999987, "posId解析异常");
            }
            return;
        }

        try {
            // adNum(1) asks for a single ad, matching the one nativeAd field.
            loadManager.loadNativeAd(new KsScene.Builder(posId).adNum(1).build(), this);
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (null != this.loadListener) {
                this.loadListener.onLoadFail(this.adInfo, 999000, "-83");
            }
        }

    }

    @Override
    public ZjNativeAdData getAdData() {
        // Returns null if wrapping throws. With no loaded ad the wrapper is still built, and its
        // getters fall back to empty or zero defaults.
        ZjNativeAdData nativeAdData = null;
        try {
            nativeAdData = new ZjNativeAdData(new KsNativeAdDataWrapper(this.nativeAd, adConfig.soundEnabled));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return nativeAdData;
    }

    @Override
    public void onError(int i, String s) {
        if (null != this.loadListener) {
            this.loadListener.onLoadFail(this.adInfo, i, s);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        // The result is kept only while a load listener is set. The first list entry is stored as
        // it is.
        if (null != this.loadListener) {
            if (null != list && list.size() > 0) {
                this.nativeAd = list.get(0);
                loaded = true;
                this.loadListener.onLoadSuccess(this.adInfo, this);
            } else {
                this.loadListener.onLoadFail(this.adInfo, 999986, "adList is empty");
            }
        }
    }
}
