/*
 * Loads a splash ad for one position and either shows it at once in a container or keeps it for a
 * later showAd call. fetchAdOnly and fetchAndShowIn both go through requestAd. requestAd stores
 * the mode in config and the container in a field, then hands the configured groups to an
 * AdLoader. loadPlatform passes that container and config to whichever platform adapter it builds.
 * Adapter events come back through one SplashAdInfo callback, which stores the slot and forwards
 * events to the app's listener on the main thread. In show mode, a successful load also queues a
 * message that calls showAd with the stored container.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.platform.bd.BdSplashAdapter;
import com.zj.zjsdkplug.adapter.SplashAdAdapter;
import com.zj.zjsdkplug.kuaishou.KsSplashAdLoader;
import com.zj.zjsdkplug.platform.ks.KsSplashAdapter;
import com.zj.zjsdkplug.platform.mtg.MtgSplashAdapter;
import com.zj.zjsdkplug.platform.sig.SigSplashAdapter;
import com.zj.zjsdkplug.adapter.ad.TTSplashAdapter;
import com.zj.zjsdkplug.platform.zj.ZjSplashAdapter;

import java.lang.ref.WeakReference;

public class SplashAd extends BaseAd implements ISplash, AdManager.AdLoadListener {
    /**
     * Passed with posId to fetchAdConfig to look up this position's config.
     */
    private static final String adType = "SplashAD";

    private static final int MSG_LOADED = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_SHOW = 3;
    private static final int MSG_CLICKED = 4;
    private static final int MSG_DISMISSED = 5;
    private static final int MSG_TICK_OVER = 6;
    /**
     * Not an app event: it makes the handler call showAd(container) on the main thread after a
     * load.
     */
    private static final int MSG_SHOW_IN_CONTAINER = 7;


    private final String posId;
    private final ZjSplashAdListener listener;
    /**
     * Built from fetchDelay. Its fetchOnly flag is set again by every request, and the same object
     * is given to each adapter.
     */
    private final SplashAdCallback config;
    private final Handler handler;
    private final SplashAdInfo callback;

    private boolean loading;

    private SplashSlot adapter;
    /**
     * Set by every request, and null for fetch-only requests. It is given to adapters when they
     * are created and used by the automatic show.
     */
    private ViewGroup container;

    public SplashAd(Activity activity, String posId, int fetchDelay,ZjSplashAdListener listener) {
        this.adInfo = new AdInfo(posId, "Splash");
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;
        this.config = new SplashAdCallback(fetchDelay);
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_LOADED:
                        listener.onZjAdLoaded();
                        break;
                    case MSG_ERROR:
                        listener.onZjAdError((ZjAdError) message.obj);
                        break;
                    case MSG_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_CLICKED:
                        listener.onZjAdClicked();
                        break;
                    case MSG_DISMISSED:
                        listener.onZjAdDismissed();
                        break;
                    case MSG_TICK_OVER:
                        listener.onZjAdTickOver();
                        break;
                    case MSG_SHOW_IN_CONTAINER:
                        // Reads the field when the message is handled, so it uses the container of
                        // the latest request.
                        showAd(container);
                        break;
                }
                return false;
            }
        });
        this.callback = new SplashAdInfo() {
            @Override
            public void onAdStart(AdEventListener platformConfig) {
                reportStart(platformConfig);
            }

            @Override
            public void onAdError(AdEventListener platformConfig, int errorCode, String errorMessage, boolean reportError) {
                // As in the reward ad, a failure clears loading, so a later request starts anew.
                loading = false;
                ZjAdError error = new ZjAdError(errorCode, errorMessage);
                if (reportError) {
                    reportError(platformConfig, error);
                }
                postMessage(handler, MSG_ERROR, error);
            }

            @Override
            public void onAdLoaded(AdEventListener platformConfig, AdSlotBase adSlotBase) {
                loading = false;
                if (adSlotBase instanceof SplashSlot) {
                    adInfo.platform = platformConfig.platform;
                    adInfo.platformPosId = platformConfig.posId;
                    adInfo.loadTime = System.currentTimeMillis();
                    adapter = (SplashSlot) adSlotBase;
                    // MSG_LOADED is queued before MSG_SHOW_IN_CONTAINER, so the app hears of the
                    // load before display begins. In fetch-only mode nothing is shown until the
                    // app calls showAd.
                    postMessage(handler, MSG_LOADED, null);
                    if (!config.fetchOnly) {
                        postMessage(handler, MSG_SHOW_IN_CONTAINER, null);
                    }
                } else {
                    postMessage(handler, MSG_ERROR, new ZjAdError(999993, "cast to spadapter error"));
                }
            }

            @Override
            public void onAdShow(AdEventListener platformConfig) {
                reportShow(platformConfig);
                // Unlike the reward ad, which marks on reward, a splash position is marked shown
                // as soon as the ad shows.
                AdConfigManager.getInstance().markShown(platformConfig.posId);
                postMessage(handler, MSG_SHOW, null);
            }

            @Override
            public void onAdClicked(AdEventListener platformConfig) {
                reportClick(platformConfig);
                postMessage(handler, MSG_CLICKED, null);
            }

            @Override
            public void onAdClosed(AdEventListener platformConfig) {
                postMessage(handler, MSG_DISMISSED, null);
            }

            @Override
            public void onAdTimeOver(AdEventListener platformConfig) {
                postMessage(handler, MSG_TICK_OVER, null);
            }
        };
    }

    @Override
    public boolean checkAndRequestPermission() {
        // Both permission methods return true without checking anything.
        return true;
    }

    @Override
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        return true;
    }

    @Override
    public void fetchAdOnly() {
        // A null container is allowed here because requestAd checks the container only when not
        // fetch-only.
        requestAd(true, null);
    }

    @Override
    public void fetchAndShowIn(ViewGroup container) {
        requestAd(false, container);
    }

    @Override
    public void showAd(ViewGroup container) {
        // Does nothing until a slot has loaded. After fetchAdOnly the app passes its own container
        // here.
        if (adapter != null) {
            adapter.show(container);
        }
    }

    private void requestAd(boolean fetchOnly, ViewGroup container) {
        // A show request without a container fails at once with 999998 and leaves loading
        // untouched.
        if (!fetchOnly && container == null) {
            callback.onAdError(null, 999998, "container must not be null", true);
            return;
        }
        // A request made while a load is running is ignored and produces no callback.
        if (loading) {
            return;
        }
        loading = true;
        adapter = null;
        // Stored before loading starts because loadPlatform gives both values to each adapter it
        // creates.
        config.fetchOnly = fetchOnly;
        this.container = container;
        AdConfig adConfig = fetchAdConfig(posId, adType);
        // A null config, null groups or an empty group list all fail with 999999, which is not
        // reported and clears loading.
        if (adConfig == null || adConfig.groups == null || adConfig.groups.size() <= 0) {
            callback.onAdError(null, 999999, "\u672a\u627e\u5230\u5e7f\u544a\u4f4d", false);
        } else {
            AdLoader loader = new AdLoader(posId, callback);
            // Per-platform errors are reported here. Start is left empty because loadPlatform
            // reports it itself.
            loader.setPlatformListener(new AdManager.PlatformAdListenerAdapter() {
                @Override
                public void onPlatformStart(AdEventListener platformConfig) {
                }

                @Override
                public void onPlatformError(AdEventListener platformConfig, ZjAdError error) {
                    reportError(platformConfig, error);
                }
            });
            loader.load(adConfig.groups, this);
        }
    }

    @Override
    public void loadPlatform(AdEventListener platformConfig, AdManager manager, String posId) {
        // Start is reported before the platform is matched, so unsupported platforms are counted
        // too.
        callback.onAdStart(platformConfig);
        SplashSlot slot = null;
        switch (platformConfig.platform) {
            case "gdt":
            case "GDT2":
                slot = new SplashAdAdapter(manager, activityRef.get(), platformConfig, callback, container,config);
                break;
            case "ks":
                initPlatform(activityRef.get(), platformConfig);
                // The "splash_native" param selects the Kuaishou adapter. 0, or a missing param,
                // gives KsSplashAdapter, and 1 gives KsSplashAdLoader. Any other value, such as 2,
                // leaves slot null.
                switch (platformConfig.params.getInt("splash_native", 0)) {
                    case 0:
                        slot = new KsSplashAdapter(manager, activityRef.get(), platformConfig, callback,container, config);
                        break;
                    case 1:
                        slot = new KsSplashAdLoader(manager, activityRef.get(), platformConfig, callback,container, config);
                        break;
                }
                break;
            case "TT":
                slot = new TTSplashAdapter(manager, activityRef.get(), platformConfig, callback, container,config);
                break;
            case "ZJ":
                slot = new ZjSplashAdapter(manager, activityRef.get(), platformConfig, callback, container,config,posId);
                break;
            case "MTG":
                slot = new MtgSplashAdapter(manager, activityRef.get(), platformConfig, callback, container,config);
                break;
            case "BD":
                slot = new BdSplashAdapter(manager, activityRef.get(), platformConfig, callback, container,config);
                break;
            case "sig":
                slot = new SigSplashAdapter(manager, activityRef.get(), platformConfig, callback, container,config);
                break;
        }
        // An unmatched platform name, or an unknown ks mode, is reported to the manager as 999997.
        if (slot != null) {
            slot.start();
        } else {
            manager.onAdLoadFailed(platformConfig, 999997, "plat " + platformConfig.platform + " not support");
        }
    }
}
