/*
 * Loads a full-screen video ad for one ad unit and later plays the slot that loaded. loadAd
 * fetches the unit's config and hands its groups to AdLoader, which calls back into loadPlatform
 * with each platform entry. loadPlatform builds the matching InterstitialSlot and starts it, and
 * every slot reports through the shared callback. That callback stores the slot that loaded, sends
 * reports and posts messages to a main-looper Handler, which turns them into calls on the caller's
 * listener. showAd has an effect only after onAdLoaded has stored a slot.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.api.i.IFullScreenVideo;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.adapter.ad.FullScreenVideoAdAdapter;
import com.zj.zjsdkplug.baidu.BaiduFullScreenVideoAd;
import com.zj.zjsdkplug.adapter.gdt.GdtFullScreenVideoAdapter;
import com.zj.zjsdkplug.adapter.mtg.MtgFullScreenVideoAdapter;
import com.zj.zjsdkplug.adapter.mtg.MtgFullScreenVideoAdapter2;
import com.zj.zjsdkplug.adapter.sig.SigFullScreenVideoAdapter;
import com.zj.zjsdkplug.adapter.zj.ZjFullScreenVideoAdapter;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class FullScreenVideoAd extends BaseAd implements IFullScreenVideo, AdManager.AdLoadListener {
    private static final String TAG = "FullScreenVideoAd";

    /**
     * Message codes for the handler. Each code maps to exactly one branch in handleMessage, so the
     * codes only need to be distinct within this class.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOW = 3;
    private static final int MSG_AD_CLICKED = 4;
    private static final int MSG_AD_VIDEO_COMPLETE = 5;
    private static final int MSG_AD_CLOSED = 6;

    private final String adUnitId;
    /**
     * One instance is shared by every slot built in loadPlatform. loadAd writes its preload flag
     * before each load, so slots see the value from the latest call.
     */
    private final AdSlotListener config;
    /**
     * Set by loadAd before the config is fetched; true means a load is in flight.
     */
    private boolean loading;
    /**
     * The slot that finished loading. It is null until onAdLoaded succeeds and is replaced by each
     * later successful load; showAd plays whatever it holds.
     */
    private InterstitialSlot adapter;
    private final ZjFullScreenVideoAdListener listener;
    private final Handler handler;

    public FullScreenVideoAd(Activity activity, String adUnitId, ZjFullScreenVideoAdListener adListener) {
        adInfo = new AdInfo(adUnitId, "FullScreenVideo");
        activityRef = new WeakReference<>(activity);
        this.adUnitId = adUnitId;
        config = new AdSlotListener();
        this.listener = adListener;
        // Bound to the main looper, so every listener method runs on the main thread no matter
        // which thread the slot callbacks post from.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        // A successful load fires onZjAdLoaded and then onZjAdVideoCached back to
                        // back; there is no separate cache event.
                        listener.onZjAdLoaded();
                        listener.onZjAdVideoCached();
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
                    case MSG_AD_VIDEO_COMPLETE:
                        listener.onZjAdVideoComplete();
                        break;
                    case MSG_AD_CLOSED:
                        listener.onZjAdClosed();
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run, which does
                // nothing here because Handler is not subclassed.
                return false;
            }
        });
    }

    /**
     * A single listener is handed to every slot built in loadPlatform. It turns slot events into
     * reports and handler messages.
     */
    private final InterstitialAdInfo callback = new InterstitialAdInfo() {
        @Override
        public void onAdStart(AdEventListener platInfo) {
            reportStart(platInfo);
        }

        @Override
        public void onAdError(AdEventListener platInfo, int code, String message, boolean report) {
            // Clearing the flag allows a fresh loadAd after a failure.
            loading = false;
            ZjAdError adError = new ZjAdError(code, message);
            // report is false on the missing-config path in loadAd, where platInfo is null, so no
            // report is built from a null platform.
            if (report)
                reportError(platInfo, adError);
            postMessage(handler, MSG_AD_ERROR, adError);
        }

        @Override
        public void onAdLoaded(AdEventListener platInfo, AdSlotBase slot) {
            loading = false;
            // A slot of the wrong type becomes error 999993 and is not stored, but loading has
            // already been cleared above.
            if (slot instanceof InterstitialSlot) {
                adInfo.platform = platInfo.platform;
                adInfo.platformPosId = platInfo.posId;
                // The platform, position and load time are stamped only on success, so adInfo
                // describes the latest slot that loaded.
                adInfo.loadTime = System.currentTimeMillis();
                adapter = (InterstitialSlot) slot;
                postMessage(handler, MSG_AD_LOADED, null);
            } else {
                postMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to fsvadapter error"));
            }
        }

        @Override
        public void onAdShow(AdEventListener platInfo) {
            reportShow(platInfo);
            // Besides the report, marks this platform position as shown in the shared config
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
        public void onVideoComplete(AdEventListener platInfo) {
            reportVideoComplete(platInfo);
            postMessage(handler, MSG_AD_VIDEO_COMPLETE, null);
        }

        @Override
        public void onAdClosed(AdEventListener platInfo) {
            // Close goes to the listener with no report, unlike show, click and video completion.
            postMessage(handler, MSG_AD_CLOSED, null);
        }
    };

    @Override
    public void loadPlatform(AdEventListener platInfo, AdManager manager, String posId) {
        // Start is reported before the slot is built, so an unsupported platform still gets a
        // start report, followed by the 999997 failure.
        callback.onAdStart(platInfo);
        InterstitialSlot slot = null;
        // Platform strings are matched exactly and are case-sensitive; gdt and GDT2 share one
        // adapter.
        switch (platInfo.platform) {
            case "gdt":
            case "GDT2":
                slot = new GdtFullScreenVideoAdapter(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "ks":
                // In this switch, only ks calls initPlatform before its slot is created.
                initPlatform(activityRef.get(), platInfo);
                slot = new com.zj.zjsdkplug.ad.kuaishou.FullScreenVideoAd(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "TT":
                slot = new FullScreenVideoAdAdapter(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "sig":
                slot = new SigFullScreenVideoAdapter(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "BD":
                slot = new BaiduFullScreenVideoAd(manager, activityRef.get(), platInfo, callback, config);
                break;
            case "MTG":
                // MTG type 2 selects the second adapter; any other value, including a missing key
                // that defaults to 0, selects the first.
                int type = platInfo.params.getInt("type", 0);
                if (type == 2) {
                    slot = new MtgFullScreenVideoAdapter2(manager, activityRef.get(), platInfo, callback, config);
                } else {
                    slot = new MtgFullScreenVideoAdapter(manager, activityRef.get(), platInfo, callback, config);
                }
                break;
            case "ZJ":
                // Only the ZJ adapter receives the position id.
                slot = new ZjFullScreenVideoAdapter(manager, activityRef.get(), platInfo, callback, config, posId);
                break;
        }
        if (null != slot) {
            slot.start();
        } else {
            // An unsupported platform is sent back to the manager as a load failure rather than
            // directly to callback.
            manager.onAdLoadFailed(platInfo, 999997, "plat " + platInfo.platform + " not support");
        }
    }

    public void loadAd(boolean isPreload) {
        // A call while a load is running is ignored; loading is cleared only by onAdLoaded or
        // onAdError.
        if (!loading) {
            loading = true;
            config.preload = isPreload;
            // A null config or an empty or null groups list counts as no ad unit.
            AdConfig adconfig = fetchAdConfig(adUnitId, "FullScreenVideoAd");
            if (null != adconfig && adconfig.groups != null && adconfig.groups.size() > 0) {
                AdLoader loader = new AdLoader(adUnitId, callback);
                loader.setPlatformListener(new AdManager.PlatformAdListenerAdapter() {
                    @Override
                    public void onPlatformStart(AdEventListener platInfo) {

                    }

                    @Override
                    public void onPlatformError(AdEventListener platInfo, ZjAdError e) {
                        // Per-platform errors are reported here; the loader's own onPlatformStart is a
                        // no-op because loadPlatform already reports start.
                        reportError(platInfo, e);
                    }
                });
                loader.load(adconfig.groups, this);
            } else {
                // Going through callback clears loading and delivers error 999999 to the listener
                // on the main thread. report is false because there is no platform to report.
                callback.onAdError(null, 999999, "未找到广告位", false);
            }
        }
    }

    /**
     * Plays the stored slot by calling its load(). Before any successful load this does nothing
     * and raises no error.
     */
    public void showAd() {
        if (adapter != null) {
            adapter.load();
        }
    }
}
