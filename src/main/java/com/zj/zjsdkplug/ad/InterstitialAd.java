/*
 * Loads and shows an interstitial ad for one ad unit, choosing among platform adapters that each
 * produce a DrawSlot. loadAd fetches the config and hands its groups to AdLoader, which calls back
 * into loadPlatform with each entry. The slot built there reports through the shared callback,
 * which stores the slot that loaded, sends reports and posts messages to a main-looper Handler
 * that calls the caller's listener. The three show methods act only on a stored slot; they differ
 * in whether an activity is passed and whether the popup flag is set.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.api.i.IInterstitial;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.adapter.ad.FullScreenVideoPreloadAdAdapter;
import com.zj.zjsdkplug.adapter.ad.InteractionExpressAdAdapter;
import com.zj.zjsdkplug.baidu.BaiduInterstitialExpressAd;
import com.zj.zjsdkplug.baidu.BaiduInterstitialAd;
import com.zj.zjsdkplug.baidu.BaiduFeedAd;
import com.zj.zjsdkplug.baidu.BaiduVerityFeedAd;
import com.zj.zjsdkplug.adapter.GdtInterstitialAd;
import com.zj.zjsdkplug.ad.kuaishou.InterstitialAdapter;
import com.zj.zjsdkplug.adapter.mtg.MtgInterstitialAdapter0;
import com.zj.zjsdkplug.adapter.mtg.MtgInterstitialAdapter1;
import com.zj.zjsdkplug.adapter.zj.ZjInterstitialAdapter;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class InterstitialAd extends BaseAd implements IInterstitial, AdManager.AdLoadListener {
    private static final String TAG = "InterstitialAd";

    /**
     * Message codes for the handler. This type has no video-complete event, so close takes code 5
     * here.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOW = 3;
    private static final int MSG_AD_CLICKED = 4;
    private static final int MSG_AD_CLOSED = 5;

    private final String adUnitId;
    /**
     * One instance is shared by every slot built in loadPlatform. Its preload flag is rewritten by
     * each loadAd call.
     */
    private final AdSlotListener config;
    /**
     * True between loadAd starting a load and the callback reporting a result or an error.
     */
    private boolean loading;
    /**
     * The slot that finished loading. It is null until onAdLoaded succeeds, and the show methods
     * do nothing while it is null.
     */
    private DrawSlot adapter;
    private final ZjInterstitialAdListener listener;
    private final Handler handler;

    public InterstitialAd(Activity activity, String adUnitId, ZjInterstitialAdListener adListener) {
        adInfo = new AdInfo(adUnitId, "Interstitial");
        activityRef = new WeakReference<>(activity);
        this.adUnitId = adUnitId;
        config = new AdSlotListener();
        this.listener = adListener;
        // Handler on the main looper, so listener methods run on the main thread whichever thread
        // a slot reports from.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        // A successful load fires only onZjAdLoaded; this type has no cache event.
                        listener.onZjAdLoaded();
                        break;
                    case MSG_AD_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case MSG_AD_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_AD_CLICKED:
                        listener.onZjAdClicked();
                        break;
                    case MSG_AD_CLOSED:
                        listener.onZjAdClosed();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A single listener is handed to every adapter built in loadPlatform. It is the only path from
     * slot events to reports and listener messages.
     */
    private final DrawAdInfo callback = new DrawAdInfo() {
        @Override
        public void onAdStart(AdEventListener platInfo) {
            reportStart(platInfo);
        }

        @Override
        public void onAdError(AdEventListener platInfo, int code, String message, boolean report) {
            // Clearing the flag allows a new loadAd after a failure.
            loading = false;
            ZjAdError adError = new ZjAdError(code, message);
            // report is false only on the missing-config path in loadAd, where platInfo is null.
            if (report)
                reportError(platInfo, adError);
            postMessage(handler, MSG_AD_ERROR, adError);
        }

        @Override
        public void onAdLoaded(AdEventListener platInfo, AdSlotBase slot) {
            loading = false;
            // A slot that is not a DrawSlot becomes error 999993 and is not stored.
            if (slot instanceof DrawSlot) {
                adInfo.platform = platInfo.platform;
                adInfo.platformPosId = platInfo.posId;
                // Platform, position and load time are recorded only for the slot that loaded,
                // overwriting any earlier load.
                adInfo.loadTime = System.currentTimeMillis();
                adapter = (DrawSlot) slot;
                postMessage(handler, MSG_AD_LOADED, null);
            } else {
                postMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to itadapter error"));
            }
        }

        @Override
        public void onAdShow(AdEventListener platInfo) {
            reportShow(platInfo);
            // Besides reporting, marks the platform position as shown in the shared config
            // manager.
            AdConfigManager.getInstance().markShown(platInfo.posId);
            postMessage(handler, MSG_AD_SHOW, null);
        }

        @Override
        public void onAdClicked(AdEventListener platInfo) {
            reportClick(platInfo);
            postMessage(handler, MSG_AD_CLICKED, null);
        }

        @Override
        public void onAdClosed(AdEventListener platInfo) {
            // Close is passed straight to the listener with no report.
            postMessage(handler, MSG_AD_CLOSED, null);
        }
    };

    @Override
    public void loadPlatform(AdEventListener platInfo, AdManager manager, String posId) {
        // Start is reported before any adapter is chosen, so an unsupported platform still gets a
        // start report before the 999997 failure.
        callback.onAdStart(platInfo);
        DrawSlot slot = null;
        switch (platInfo.platform) {
            case "gdt":
            case "GDT2":
                slot = new GdtInterstitialAd(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "ks":
                // Among these platforms, only ks runs initPlatform before its adapter is
                // constructed.
                initPlatform(activityRef.get(), platInfo);
                slot = new InterstitialAdapter(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "TT":
                // TT type 1 picks the preload full-screen video adapter; any other value,
                // including a missing key, picks the express interaction adapter, so TT never ends
                // as not supported.
                int type = platInfo.params.getInt("type", 0);
                if (type == 1) {
                    slot = new FullScreenVideoPreloadAdAdapter(manager, activityRef.get(), platInfo, callback, config);
                } else {
                    slot = new InteractionExpressAdAdapter(manager, activityRef.get(), platInfo, callback, config);
                }
                break;
            case "ZJ":
                // ZJ is the only adapter here that receives the position id.
                slot = new ZjInterstitialAdapter(manager, activityRef.get(), platInfo, callback, config, posId);
                break;
            case "MTG":
                // MTG accepts only types 0 and 1, with 0 as the default; any other value leaves
                // slot null and ends in the not-supported failure.
                type = platInfo.params.getInt("type", 0);
                if (type == 1) {
                    slot = new MtgInterstitialAdapter1(manager, activityRef.get(), platInfo, callback, config);
                } else if (type == 0) {
                    slot = new MtgInterstitialAdapter0(manager, activityRef.get(), platInfo, callback, config);
                }
                break;
            case "BD":
                // BD reads is_chapin with a default of 1; values outside 1 to 4 leave slot
                // null and fail as not supported.
                type = platInfo.params.getInt("is_chapin", 1);
                if (type == 1) {
                    slot = new BaiduInterstitialExpressAd(manager, activityRef.get(), platInfo, callback, config);
                } else if (type == 2) {
                    slot = new BaiduInterstitialAd(manager, activityRef.get(), platInfo, callback, config);
                } else if (type == 3) {
                    slot = new BaiduFeedAd(manager, activityRef.get(), platInfo, callback, config);
                } else if (type == 4) {
                    slot = new BaiduVerityFeedAd(manager, activityRef.get(), platInfo, callback, config);
                }
                break;
        }
        if (null != slot) {
            slot.start();
        } else {
            // A null slot is reported to the manager as a load failure, not directly through
            // callback.
            manager.onAdLoadFailed(platInfo, 999997, "plat " + platInfo.platform + " not support");
        }
    }

    public void loadAd(boolean isPreload) {
        // A second call during a load is dropped; only onAdLoaded or onAdError clear the flag.
        if (!loading) {
            loading = true;
            config.preload = isPreload;
            // A null config or an empty or null groups list is treated as an unknown ad unit.
            AdConfig adconfig = fetchAdConfig(adUnitId, "InterstitialAd");
            if (null != adconfig && adconfig.groups != null && adconfig.groups.size() > 0) {
                AdLoader loader = new AdLoader(adUnitId, callback);
                loader.setPlatformListener(new AdManager.PlatformAdListenerAdapter() {
                    @Override
                    public void onPlatformStart(AdEventListener platInfo) {

                    }

                    @Override
                    public void onPlatformError(AdEventListener platInfo, ZjAdError e) {
                        // Per-platform errors are reported here; start is already reported in
                        // loadPlatform, so onPlatformStart is empty.
                        reportError(platInfo, e);
                    }
                });
                loader.load(adconfig.groups, this);
            } else {
                // Routed through callback so loading is cleared and the listener gets 999999 on
                // the main thread. No report is made because there is no platform.
                callback.onAdError(null, 999999, "未找到广告位", false);
            }
        }
    }

    /**
     * Shows the stored slot in the given activity, which can differ from the one passed to the
     * constructor.
     */
    public void showAd(Activity activity) {
        if (adapter != null) {
            adapter.show(activity);
        }
    }

    /**
     * Shows the stored slot with the popup flag false. This is silent when nothing has loaded.
     */
    public void showAd() {
        if (adapter != null) {
            adapter.showInternal(false);
        }
    }

    /**
     * Same as showAd() but with the popup flag true.
     */
    public void showAsPopup() {
        if (adapter != null) {
            adapter.showInternal(true);
        }
    }
}
