/*
 * Loads native ad data for one ad unit and hands it to the listener; there is no show step. loadAd
 * passes the configured groups to AdLoader, which calls loadPlatform with each entry. The chosen
 * NativeDataSlot reports through the shared callback, which stores it and posts a message to a
 * main-looper Handler. When that message runs, the handler asks the stored slot for its ad through
 * loadNativeAd and passes the result to the listener.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.api.i.INative;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.base.listener.NativeDataAdInfo;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.slot.NativeDataSlot;
import com.zj.zjsdkplug.baidu.BaiduNativeAd;
import com.zj.zjsdkplug.adapter.GdtNativeAd;
import com.zj.zjsdkplug.ad.kuaishou.NativeAdapter;
import com.zj.zjsdkplug.adapter.mtg.MtgNativeAdapter;
import com.zj.zjsdkplug.adapter.zj.ZjNativeAdapter;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class NativeAd extends BaseAd implements INative, AdManager.AdLoadListener {
    private static final String TAG = "NativeAd";

    /**
     * Only load and error messages exist; this type has no show, click or close events.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;

    private final String adUnitId;
    private final AdSlotListener config;
    /**
     * True from loadAd until the callback reports a load or an error.
     */
    private boolean loading;
    /**
     * Written in onAdLoaded before the message is posted and read when the handler runs, so it
     * holds the slot of the latest successful load.
     */
    private NativeDataSlot adapter;
    private final ZjNativeAdListener listener;
    private final Handler handler;

    public NativeAd(Activity activity, String adUnitId, ZjNativeAdListener adListener) {
        adInfo = new AdInfo(adUnitId, "Native");
        activityRef = new WeakReference<>(activity);
        this.adUnitId = adUnitId;
        config = new AdSlotListener();
        this.listener = adListener;
        // The main looper keeps loadNativeAd and every listener call on the main thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        // Any exception, from loadNativeAd or from the listener call itself,
                        // becomes error 999004 instead of reaching the looper.
                        try {
                            listener.onZjNativeAdLoaded(adapter.loadNativeAd());
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onZjAdError(new ZjAdError(999004, "解析失败"));
                        }
                        break;
                    case MSG_AD_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only start, error and load events exist here, so this class makes no show or click reports.
     */
    private final NativeDataAdInfo callback = new NativeDataAdInfo() {
        @Override
        public void onAdStart(AdEventListener platInfo) {
            reportStart(platInfo);
        }

        @Override
        public void onAdError(AdEventListener platInfo, int code, String message, boolean report) {
            // Clearing the flag lets a later loadAd start a new attempt after an error.
            loading = false;
            ZjAdError adError = new ZjAdError(code, message);
            // report is false for the missing-config path, where platInfo is null.
            if (report)
                reportError(platInfo, adError);
            postMessage(handler, MSG_AD_ERROR, adError);
        }

        @Override
        public void onAdLoaded(AdEventListener platInfo, AdSlotBase slot) {
            loading = false;
            // A wrong slot type becomes error 999993, and the field keeps any slot from an earlier
            // load.
            if (slot instanceof NativeDataSlot) {
                adInfo.platform = platInfo.platform;
                adInfo.platformPosId = platInfo.posId;
                adInfo.loadTime = System.currentTimeMillis();
                adapter = (NativeDataSlot) slot;
                postMessage(handler, MSG_AD_LOADED, null);
            } else {
                postMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to nadapter error"));
            }
        }
    };

    @Override
    public void loadPlatform(AdEventListener platInfo, AdManager manager, String posId) {
        // Start is reported before the adapter is chosen, so an unsupported platform gets a start
        // report and then the 999997 failure.
        callback.onAdStart(platInfo);
        // This local shadows the field; the field is set only in onAdLoaded, when a slot wins.
        NativeDataSlot adapter = null;
        switch (platInfo.platform) {
            case "gdt":
            case "GDT2":
                adapter = new GdtNativeAd(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "ks":
                // Unlike the ks branches in the other ad classes here, no initPlatform call
                // precedes this adapter.
                adapter = new NativeAdapter(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "ZJ":
                adapter = new ZjNativeAdapter(manager, activityRef.get(), platInfo, callback, config, posId);
                break;
            case "MTG":
                adapter = new MtgNativeAdapter(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "BD":
                adapter = new BaiduNativeAd(manager, activityRef.get(), platInfo, callback, config);
                break;
        }
        if (null != adapter) {
            adapter.start();
        } else {
            // Unsupported platforms go back to the manager as load failures rather than directly
            // to callback.
            manager.onAdLoadFailed(platInfo, 999997, "plat " + platInfo.platform + " not support");
        }
    }

    public void loadAd(boolean isPreload) {
        // Calls made while a load is running are ignored until onAdLoaded or onAdError clear the flag.
        if (!loading) {
            loading = true;
            config.preload = isPreload;
            // A null config or an empty or null groups list is treated as an unknown ad unit.
            AdConfig adconfig = fetchAdConfig(adUnitId, "NativeAd");
            if (null != adconfig && adconfig.groups != null && adconfig.groups.size() > 0) {
                AdLoader loader = new AdLoader(adUnitId, callback);
                loader.setPlatformListener(new AdManager.PlatformAdListenerAdapter() {
                    @Override
                    public void onPlatformStart(AdEventListener platInfo) {

                    }

                    @Override
                    public void onPlatformError(AdEventListener platInfo, ZjAdError e) {
                        // Platform errors are reported here; start was already reported in
                        // loadPlatform.
                        reportError(platInfo, e);
                    }
                });
                loader.load(adconfig.groups, this);
            } else {
                // Sent through callback so loading is cleared and the listener receives 999999 on
                // the main thread, with no report because there is no platform.
                callback.onAdError(null, 999999, "未找到广告位", false);
            }
        }
    }
}
