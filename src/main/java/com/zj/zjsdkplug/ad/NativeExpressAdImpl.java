/*
 * Loads a native express ad for one ad id by trying the configured platform entries, building one
 * platform adapter per attempt and forwarding its events to the app's listener. loadAd validates
 * the request, stores size, click flag and count in the shared adSettings, and hands the config
 * groups to AdLoader, which calls back into loadPlatform for each entry it tries. Every adapter
 * reports through the single adCallback, which records report data and posts a message code to a
 * Handler bound to the main looper; that Handler's callback invokes the app listener. A count of
 * zero means single-ad mode rendered into the container, and a positive count means list mode
 * delivered through ZjNativeExpressAdListListener.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.i.INativeExpress;
import com.zj.zjsdkplug.baidu.BdNativeExpressAdapter;
import com.zj.zjsdkplug.adapter.inhouse.InHouseNativeExpressAdapter;
import com.zj.zjsdkplug.adapter.GdtNativeExpressAdapter;
import com.zj.zjsdkplug.adapter.mtg.MtgNativeExpressAdapter;
import com.zj.zjsdkplug.adapter.ad.NativeExpressAdAdapter;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.kuaishou.KsFeedAdLoader;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class NativeExpressAdImpl extends BaseAd implements INativeExpress, AdManager.AdLoadListener {
    // Platforms that can deliver several ads in one request
    private static final List<String> SUPPORTED_PLATFORMS = Arrays.asList("gdt", "GDT2", "ks", "TT");

    private static final String TAG = "NativeExpress";
    private final String adId;
    private final ZjNativeExpressAdListener listener;
    private final AdSettings adSettings;

    private final ExpressAdCallback adCallback;
    private final ViewGroup container;
    private boolean loading;
    /**
     * Set only in onAdLoaded after the type check. The ONE_AD_LOAD message reads it later on the
     * main thread, so it holds the most recently loaded adapter.
     */
    private NativeExpressSlot adapter;
    private final Handler handler;

    /**
     * Message codes for the handler. Each adapter event maps to one code, and ONE_AD_LOAD covers
     * both the single and the list load.
     */
    private static final int ONE_AD_LOAD = 1, MSG_AD_FAILED = 2, MSG_AD_SHOW = 3, MSG_AD_CLICK = 4, MSG_AD_CLOSE = 5;

    public NativeExpressAdImpl(Activity activity, String adId, ViewGroup container, ZjNativeExpressAdListener listener) {
        adInfo = new AdInfo(adId, TAG);
        this.activityRef = new WeakReference<>(activity);
        this.adId = adId;
        this.adSettings = new AdSettings();
        this.listener = listener;
        this.container = container;
        // Because the Handler uses the main looper, listener calls run on the UI thread whatever
        // thread the adapter reported from. Returning false lets the Handler's own handleMessage
        // run as well.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_CLICK:
                        listener.onZjAdClicked();
                        break;
                    case MSG_AD_CLOSE:
                        listener.onZjAdClosed();
                        break;
                    case MSG_AD_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_AD_FAILED:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case ONE_AD_LOAD:
                        // Single-ad mode: the listener is told first, and only then does the
                        // stored adapter's load() run.
                        if (adSettings.adCount == 0) {
                            listener.onZjAdLoaded();
                            if (adapter != null) {
                                adapter.load();
                            }
                        } else {
                            // Any exception here, whether from the cast, from getAds or from the
                            // app's own callback, is passed to the listener as error 999004
                            // instead.
                            try {
                                ((ZjNativeExpressAdListListener) listener).onZjAdLoaded(adapter.getAds());
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onZjAdError(new ZjAdError(999004, "解析失败"));
                            }
                        }
                        break;
                }
                return false;
            }
        });

        // One instance is shared by AdLoader and by every adapter built in loadPlatform, so each
        // event passes through here before it reaches the app.
        adCallback = new ExpressAdCallback() {
            @Override
            public void onAdStart(AdEventListener listener) {
                reportStart(listener);
            }

            @Override
            public void onAdError(AdEventListener listener, int code, String msg, boolean reportError) {
                // Clearing the guard lets the app call loadAd again after a failure. reportError
                // is false for the local validation errors in loadAd, so those only reach the
                // listener.
                loading = false;
                ZjAdError error = new ZjAdError(code, msg);
                if (reportError) {
                    reportError(listener, error);
                }
                postMessage(handler, MSG_AD_FAILED, error);
            }

            @Override
            public void onAdLoaded(AdEventListener listener, AdSlotBase adapter) {
                // The guard is cleared even when the type check fails, so a mismatched adapter
                // still ends the load.
                loading = false;
                if (!(adapter instanceof NativeExpressSlot)) {
                    postMessage(handler, MSG_AD_FAILED, new ZjAdError(999993, "cast to neadapter error"));
                    return;
                }
                // Records in adInfo which platform and position served the ad, and when, for later
                // reports.
                adInfo.platform = listener.platform;
                adInfo.platformPosId = listener.posId;
                adInfo.loadTime = System.currentTimeMillis();
                NativeExpressAdImpl.this.adapter = (NativeExpressSlot) adapter;
                postMessage(handler, ONE_AD_LOAD, null);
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

            @Override
            public void onAdClosed(AdEventListener listener) {
                // Close is forwarded without a report call, unlike show and click.
                postMessage(handler, MSG_AD_CLOSE, null);
            }
        };
    }

    public NativeExpressAdImpl(Activity activity, String adId, ZjNativeExpressAdListListener listener) {
        this(activity, adId, null, listener);
    }

    @Override
    public void loadPlatform(AdEventListener listener, AdManager manager, String posId) {
        // In list mode an unsupported platform is failed back to the manager before onAdStart, so
        // no start is reported for it. For example, count 3 with platform "BD" fails here with
        // 999997.
        if (adSettings.adCount > 0 && !SUPPORTED_PLATFORMS.contains(listener.platform)) {
            manager.onAdLoadFailed(listener, 999997, "list of plat " + listener.platform + " not support");
            return;
        }

        adCallback.onAdStart(listener);
        NativeExpressSlot adapter = null;
        // Each case builds an adapter that shares adCallback, container and adSettings.
        // activityRef.get() returns null once the activity has been collected, and that value is
        // passed on unchanged.
        switch (listener.platform) {
            case "gdt":
            case "GDT2":
                adapter = new GdtNativeExpressAdapter(manager, activityRef.get(), listener, adCallback, container, adSettings);
                break;
            case "TT":
                adapter = new NativeExpressAdAdapter(manager, activityRef.get(), listener, adCallback, container, adSettings);
                break;
            case "BD":
                adapter = new BdNativeExpressAdapter(manager, activityRef.get(), listener, adCallback, container, adSettings);
                break;
            case "ks":
                adapter = new KsFeedAdLoader(manager, activityRef.get(), listener, adCallback, container, adSettings);
                break;
            case "MTG":
                adapter = new MtgNativeExpressAdapter(manager, activityRef.get(), listener, adCallback, container, adSettings);
                break;
            case "ZJ":
                // Only the in-house adapter receives the position id.
                adapter = new InHouseNativeExpressAdapter(manager, activityRef.get(), listener, adCallback, container, adSettings, posId);
                break;
        }
        // An unknown platform string leaves adapter null and is failed back to the manager, after
        // onAdStart has already been reported for it.
        if (adapter != null) {
            adapter.start();
        } else {
            manager.onAdLoadFailed(listener, 999997, "plat " + listener.platform + " not support");
        }
    }

    /**
     * Ignored while a load is running; the flag is cleared again by onAdError or onAdLoaded.
     */
    public void loadAd(ZjSize size, boolean clickAd, int count) {
        if (loading) return;
        // Single-ad mode needs a container to render into, and list mode needs the list listener;
        // either failure calls onAdError without reporting it.
        if (count == 0) {
            if (container == null) {
                adCallback.onAdError(null, 999998, "container must not be null", false);
                return;
            }
        } else {
            if (!(listener instanceof ZjNativeExpressAdListListener)) {
                adCallback.onAdError(null, 999997, "请求多条时需要传入ZjNativeExpressAdListListener", false);
                return;
            }
        }
        // The guard is set only once validation passes. It stays set until adCallback reports an
        // error or a load.
        loading = true;
        adSettings.clickAd = clickAd;
        adSettings.adSize = size;
        // Negative counts become 0, which is single-ad mode. For example, count -2 goes through
        // the list-listener check above but then loads as a single ad.
        adSettings.adCount = Math.max(0, count);
        // A null config, null groups or an empty group list all end in error 999999 through
        // adCallback, which also clears loading.
        AdConfig config = fetchAdConfig(adId, "NativeExpress");
        if (config != null && config.groups != null && config.groups.size() > 0) {
            AdLoader adLoader = new AdLoader(adId, adCallback);
            // The start handler is empty because loadPlatform reports start itself through
            // adCallback.onAdStart. Per-platform errors are reported here.
            adLoader.setPlatformListener(new AdManager.PlatformAdListenerAdapter() {
                @Override
                public void onPlatformStart(AdEventListener listener) {
                }

                @Override
                public void onPlatformError(AdEventListener listener, ZjAdError error) {
                    reportError(listener, error);
                }
            });
            // The loader calls back into loadPlatform for each platform entry it tries.
            adLoader.load(config.groups, this);
        } else {
            adCallback.onAdError(null, 999999, "未找到广告位", false);
        }
    }
}
