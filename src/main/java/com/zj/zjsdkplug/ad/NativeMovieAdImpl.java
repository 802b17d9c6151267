/*
 * Loads a native video ad for one ad id by letting AdLoader try each configured platform entry.
 * For "gdt"/"GDT2" or "ks" it builds a BannerSlot adapter and forwards that adapter's events to a
 * ZjNativeMovieAdListener. loadAd fills the shared nativeSettings and starts the loader, which
 * calls back into loadPlatform for each entry. Adapter events arrive at adCallback, which records
 * reports and posts codes to a main-looper Handler that calls the app listener. onResume and
 * onDestroy pass lifecycle calls to the most recently loaded adapter and do nothing before a load.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAdListener;
import com.zj.zjsdk.api.i.INativeMovie;
import com.zj.zjsdkplug.adapter.GdtNativeMovieAdapter;
import com.zj.zjsdkplug.base.listener.NativeAdInfo;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.base.config.NativeAdCallback;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.slot.BannerSlot;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.kuaishou.KsDrawVideoAdLoader;

import java.lang.ref.WeakReference;

public class NativeMovieAdImpl extends BaseAd implements INativeMovie, AdManager.AdLoadListener {
    private static final String TAG = "NativeAd";

    private final String adId;
    private final ZjNativeMovieAdListener listener;

    private boolean loading;
    /**
     * Filled by loadAd and passed to each adapter built in loadPlatform, so adapters see the
     * values stored for the current load.
     */
    private final NativeAdCallback nativeSettings;
    private final NativeAdInfo adCallback;
    /**
     * Null until the first successful load. It is set only after the BannerSlot check in
     * onAdLoaded.
     */
    private BannerSlot adapter;
    private final ViewGroup container;
    private final Handler handler;

    private static final int MSG_AD_LOAD = 1,
            MSG_AD_FAILED = 2, MSG_AD_SHOW = 3, MSG_AD_CLICK = 4,
            MSG_VIDEO_SKIP = 5, MSG_VIDEO_COMPLETE = 6;

    public NativeMovieAdImpl(Activity activity, String adId, ViewGroup container, ZjNativeMovieAdListener listener) {
        adInfo = new AdInfo(adId, "Native");
        this.activityRef = new WeakReference<>(activity);

        this.adId = adId;

        this.container = container;
        this.nativeSettings = new NativeAdCallback();
        this.listener = listener;
        // Uses the main looper, so listener calls happen on the UI thread regardless of which
        // thread the adapter reported from.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_CLICK:
                        listener.onZjAdClicked();
                        break;
                    case MSG_AD_SHOW:
                        listener.onZjAdShown();
                        break;
                    case MSG_AD_FAILED:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case MSG_AD_LOAD:
                        // An exception from the app's onZjAdLoad or from adapter.load() becomes
                        // error 999004. If load() is what failed, the app has already been told
                        // the ad loaded.
                        try {
                            listener.onZjAdLoad();
                            adapter.load();
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onZjAdError(new ZjAdError(999004, "解析失败"));
                        }
                        break;
                    case MSG_VIDEO_COMPLETE:
                        listener.onZjVideoCompleted();
                        break;
                    case MSG_VIDEO_SKIP:
                        listener.onZjVideoSkip();
                        break;
                }
                return false;
            }
        });

        adCallback = new NativeAdInfo() {
            @Override
            public void onAdStart(AdEventListener listener) {
                reportStart(listener);
            }

            @Override
            public void onAdError(AdEventListener listener, int code, String msg, boolean reportError) {
                loading = false;
                ZjAdError error = new ZjAdError(code, msg);
                if (reportError) {
                    reportError(listener, error);
                }
                postMessage(handler, MSG_AD_FAILED, error);
            }

            @Override
            public void onAdLoaded(AdEventListener listener, AdSlotBase adapter) {
                // Cleared before the type check, so a mismatched adapter still ends the load and
                // allows a new loadAd.
                loading = false;
                if (!(adapter instanceof BannerSlot)) {
                    postMessage(handler, MSG_AD_FAILED, new ZjAdError(999993, "cast to nmadapter error"));
                    return;
                }
                adInfo.platform = listener.platform;
                adInfo.platformPosId = listener.posId;
                adInfo.loadTime = System.currentTimeMillis();
                // Stored so that the MSG_AD_LOAD message, onResume and onDestroy can reach it
                // later.
                NativeMovieAdImpl.this.adapter = (BannerSlot) adapter;
                postMessage(handler, MSG_AD_LOAD, null);
            }

            @Override
            public void onAdShow(AdEventListener listener) {
                reportShow(listener);
                postMessage(handler, MSG_AD_SHOW, null);
            }

            @Override
            public void onAdClicked(AdEventListener listener) {
                reportClick(listener);
                postMessage(handler, MSG_AD_CLICK, null);
            }

            // Skip and close events are forwarded without report calls.
            @Override
            public void onAdSkip(AdEventListener listener) {
                postMessage(handler, MSG_VIDEO_SKIP, null);
            }

            @Override
            public void onAdClosed(AdEventListener listener) {
                // The adapter's close event reaches the app as onZjVideoCompleted.
                postMessage(handler, MSG_VIDEO_COMPLETE, null);
            }
        };
    }

    /**
     * Does nothing until a load has stored an adapter.
     */
    public void onResume() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    /**
     * Destroys the current adapter if a load has set one.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public void loadPlatform(AdEventListener listener, AdManager manager, String adId) {
        // Start is reported before the platform switch, so an unsupported platform still produces
        // a start report, followed by a failure to the manager.
        adCallback.onAdStart(listener);
        BannerSlot adapter = null;
        switch (listener.platform) {
            case "gdt":
            case "GDT2":
                adapter = new GdtNativeMovieAdapter(manager, activityRef.get(), listener, container, adCallback, nativeSettings);
                break;
            case "ks":
                // The "ks" platform is initialised through the inherited initPlatform before its
                // loader is built. Entries for "gdt" skip this step.
                initPlatform(activityRef.get(), listener);
                adapter = new KsDrawVideoAdLoader(manager, activityRef.get(), listener, container, adCallback, nativeSettings);
                break;
        }

        if (adapter != null) {
            adapter.start();
        } else {
            manager.onAdLoadFailed(listener, 999997, "plat " + listener.platform + " not support");
        }
    }

    /**
     * A repeated call while a load is running is ignored. Both arguments are copied into
     * nativeSettings before the config is fetched.
     */
    public void loadAd(int minWH, boolean autoPlay) {
        if (loading) return;
        loading = true;
        nativeSettings.videoSoundEnable = autoPlay;
        nativeSettings.timeout = minWH;

        // A missing or empty config ends in error 999999 through adCallback, which also clears
        // loading.
        AdConfig config = fetchAdConfig(adId, "NativeAd");
        if (config != null && config.groups != null && config.groups.size() > 0) {
            AdLoader adLoader = new AdLoader(adId, adCallback);
            // The start handler is empty because loadPlatform already reports start through
            // adCallback. Per-platform errors are reported here.
            adLoader.setPlatformListener(new AdManager.PlatformAdListenerAdapter() {
                @Override
                public void onPlatformStart(AdEventListener listener) {
                }

                @Override
                public void onPlatformError(AdEventListener listener, ZjAdError error) {
                    reportError(listener, error);
                }
            });
            adLoader.load(config.groups, this);
        } else {
            adCallback.onAdError(null, 999999, "未找到广告位", false);
        }
    }
}
