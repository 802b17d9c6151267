/*
 * Loads and shows a reward-video ad for one position. loadAd looks up the position's config and
 * hands its groups to an AdLoader, passing this object as the load listener. loadPlatform then
 * builds the adapter that matches the platform name and starts it. Every adapter reports back
 * through the one InteractionAdInfo callback. That callback records load details in adInfo, keeps
 * the loaded slot in adapter, reports events, and forwards them to the app's listener through a
 * main-looper Handler. showAd(Activity) does nothing until onAdLoaded has stored a slot.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.api.i.IRewardVideo;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.ad.report.TradeIdReporter;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.platform.bd.BdRewardVideoAdapter;
import com.zj.zjsdkplug.platform.ks.KsRewardVideoAdapter;
import com.zj.zjsdkplug.platform.mtg.MtgRewardVideoAdapter;
import com.zj.zjsdkplug.platform.sig.SigRewardVideoAdapter;
import com.zj.zjsdkplug.adapter.ad.RewardVideoAdAdapter;
import com.zj.zjsdkplug.platform.volice.VoliceRewardVideoAdapter;
import com.zj.zjsdkplug.platform.zj.ZjRewardVideoAdapter;

import java.lang.ref.WeakReference;

public class RewardVideoAd extends BaseAd implements IRewardVideo,AdManager.AdLoadListener {
    /**
     * Passed with posId to fetchAdConfig to look up this position's config.
     */
    private static final String adType = "rewardVideo";

    /**
     * Message codes posted to handler; each one maps to exactly one branch of handleMessage.
     */
    private static final int MSG_LOADED = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_SHOW = 3;
    private static final int MSG_EXPOSE = 4;
    private static final int MSG_TRADE_ID = 5;
    private static final int MSG_REWARD = 6;
    private static final int MSG_CLICK = 7;
    private static final int MSG_VIDEO_COMPLETE = 8;
    private static final int MSG_CLOSE = 9;


    private final String posId;
    private final ZjRewardVideoAdListener listener;
    /**
     * Holds the reward parameters, the serverSide flag and tradeIdEnabled. The same object is
     * given to every adapter, so values set through setParams reach them.
     */
    private final InteractionAdListener config;
    private final Handler handler;
    private final InteractionAdInfo callback;

    /**
     * Blocks overlapping loads; it is cleared by both onAdError and onAdLoaded.
     */
    private boolean loading;
    private boolean shown;
    /**
     * The slot that finished loading. It stays null until onAdLoaded and is reset at the start of
     * each loadAd.
     */
    private InteractionSlot adapter;

    public RewardVideoAd(Activity activity, String posId, boolean serverSideVerify,ZjRewardVideoAdListener listener) {
        this.adInfo = new AdInfo(posId, "RewardVideo");
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;
        this.config = new InteractionAdListener();
        this.config.serverSide = serverSideVerify;
        this.listener = listener;
        // Built on the main looper, so every listener call runs on the main thread whatever thread
        // the platform reports on.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_LOADED:
                        // The message object is the load time as a string, and the app is told
                        // loaded and then cached, back to back.
                        listener.onZjAdLoaded((String) message.obj);
                        listener.onZjAdVideoCached();
                        break;
                    case MSG_ERROR:
                        listener.onZjAdError((ZjAdError) message.obj);
                        break;
                    case MSG_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_EXPOSE:
                        listener.onZjAdExpose();
                        break;
                    case MSG_TRADE_ID:
                        // message.obj is not used here. adInfo is read when the message is
                        // handled. When trade ids are enabled the app gets adInfo.tradeId;
                        // otherwise it gets the load time plus the result of formatTradeId.
                        if (config.tradeIdEnabled) {
                            listener.onZjAdTradeId(adInfo.tradeId, "", true);
                        } else {
                            listener.onZjAdTradeId(String.valueOf(adInfo.loadTime), formatTradeId(adInfo.loadTime), true);
                        }
                        break;
                    case MSG_REWARD:
                        listener.onZjAdReward((String) message.obj);
                        break;
                    case MSG_CLICK:
                        listener.onZjAdClick();
                        break;
                    case MSG_VIDEO_COMPLETE:
                        listener.onZjAdVideoComplete();
                        break;
                    case MSG_CLOSE:
                        listener.onZjAdClose();
                        break;
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing for a
                // plain Handler.
                return false;
            }
        });
        this.callback = new InteractionAdInfo() {
            @Override
            public void onAdStart(AdEventListener platformConfig) {
                reportStart(platformConfig);
            }

            @Override
            public void onAdError(AdEventListener platformConfig, int errorCode, String errorMessage, boolean reportError) {
                // Cleared before anything else so a failed attempt never blocks the next loadAd.
                loading = false;
                ZjAdError error = new ZjAdError(errorCode, errorMessage);
                // loadAd passes false for its own config failures, which have no platform config,
                // so those errors go only to the app.
                if (reportError) {
                    reportError(platformConfig, error);
                }
                postMessage(handler, MSG_ERROR, error);
            }

            @Override
            public void onAdLoaded(AdEventListener platformConfig, AdSlotBase adSlotBase) {
                loading = false;
                // Any slot type other than InteractionSlot becomes error 999993 for the app, and
                // adapter stays null.
                if (adSlotBase instanceof InteractionSlot) {
                    adInfo.platform = platformConfig.platform;
                    adInfo.platformPosId = platformConfig.posId;
                    // Time in milliseconds. The same value becomes the string handed to
                    // onZjAdLoaded and, when trade ids are disabled, the trade id.
                    adInfo.loadTime = System.currentTimeMillis();
                    adapter = (InteractionSlot) adSlotBase;
                    postMessage(handler, MSG_LOADED, String.valueOf(adInfo.loadTime));
                } else {
                    postMessage(handler, MSG_ERROR, new ZjAdError(999993, "cast to rvadapter error"));
                }
            }

            @Override
            public void onTradeIdReady(AdEventListener platformConfig, String tradeId) {
                // Stored before posting, because the MSG_TRADE_ID branch and onReward both read
                // adInfo.tradeId rather than the message.
                adInfo.tradeId = tradeId;
                postMessage(handler, MSG_TRADE_ID, tradeId);
            }

            @Override
            public void onAdShowStart(AdEventListener platformConfig) {
                reportShowStart(platformConfig);
                // Set at show start rather than at onAdShow, so hasShown is already true while the
                // platform is still bringing up the ad.
                shown = true;
            }

            @Override
            public void onAdShow(AdEventListener platformConfig) {
                reportShow(platformConfig);
                // With trade ids disabled, reportTradeId posts MSG_TRADE_ID right away, so it is
                // queued ahead of the MSG_SHOW posted on the next line.
                reportTradeId();
                postMessage(handler, MSG_SHOW, null);
            }

            @Override
            public void onAdExposed(AdEventListener platformConfig) {
                postMessage(handler, MSG_EXPOSE, null);
            }

            @Override
            public void onReward(AdEventListener platformConfig) {
                // Records the trade id with the reward parameters from setParams, reports the
                // reward, and marks the platform position as shown. It then passes the app
                // whatever adInfo.tradeId holds at that moment.
                TradeIdReporter.recordTradeId(adInfo, config.rewardAmount, config.rewardName, config.extraData);
                reportRewardEarned(platformConfig);
                AdConfigManager.getInstance().markShown(platformConfig.posId);
                postMessage(handler, MSG_REWARD, adInfo.tradeId);
            }

            @Override
            public void onAdClicked(AdEventListener platformConfig) {
                reportClick(platformConfig);
                postMessage(handler, MSG_CLICK, null);
            }

            @Override
            public void onVideoComplete(AdEventListener platformConfig) {
                postMessage(handler, MSG_VIDEO_COMPLETE, null);
            }

            @Override
            public void onAdClosed(AdEventListener platformConfig) {
                postMessage(handler, MSG_CLOSE, null);
            }
        };
    }

    private String formatTradeId(long loadTime) {
        return "";
    }

    // Passes on the trade id: requested from the server when enabled, otherwise the load time.
    private void reportTradeId() {
        // Nothing is sent without a listener. When enabled, the id comes back asynchronously and
        // null or empty answers are dropped, so no MSG_TRADE_ID follows. A null platform config is
        // passed because onTradeIdReady does not use it.
        if (listener != null) {
            if (config.tradeIdEnabled) {
                TradeIdReporter.requestTradeId(adInfo, config.rewardAmount, config.rewardName, config.extraData, new TradeIdReporter.TradeIdCallback() {
                    @Override
                    public void onTradeId(String tradeId) {
                        if (tradeId != null && !tradeId.isEmpty()) {
                            callback.onTradeIdReady(null, tradeId);
                        }
                    }
                });
            } else {
                callback.onTradeIdReady(null, String.valueOf(adInfo.loadTime));
            }
        }
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void loadAd() {
        // A call made while a load is running is ignored and produces no callback.
        if (loading) {
            return;
        }
        loading = true;
        // Both are reset so hasShown and showAd describe only the new load.
        shown = false;
        adapter = null;
        AdConfig adConfig = fetchAdConfig(posId, adType);
        // A missing config or missing groups fails with 999999. This also clears loading through
        // onAdError.
        if (adConfig == null || adConfig.groups == null) {
            callback.onAdError(null, 999999, "\u672a\u627e\u5230\u5e7f\u544a\u4f4d", false);
            return;
        }
        // Copied before loading so the handler and reportTradeId use this position's setting.
        config.tradeIdEnabled = adConfig.tradeIdEnabled;
        // An empty group list fails the same way as a missing config.
        if (adConfig.groups.size() > 0) {
            AdLoader loader = new AdLoader(posId, callback);
            // Per-platform errors are reported here. Start is left empty because loadPlatform
            // reports it through callback.onAdStart.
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
        } else {
            callback.onAdError(null, 999999, "\u672a\u627e\u5230\u5e7f\u544a\u4f4d", false);
        }
    }

    @Override
    public void setParams(String userId, String extra, int amount, String loginUser) {
        // The parameters are stored in config as follows: extra goes to rewardName and loginUser
        // goes to extraData. They are read later when the trade id is requested and when the
        // reward fires.
        config.userId = userId;
        config.rewardName = extra;
        config.rewardAmount = amount;
        config.extraData = loginUser;
        adInfo.userId = config.userId;
    }

    @Override
    public void showAd() {
        if (adapter != null) {
            adapter.load();
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if no slot has loaded.
        if (adapter != null) {
            adapter.show(activity);
        }
    }

    @Override
    public void loadPlatform(AdEventListener platformConfig, AdManager manager, String posId) {
        // Start is reported before the platform is matched, so unsupported platforms are counted
        // too.
        callback.onAdStart(platformConfig);
        InteractionSlot slot = null;
        // The String switch is case-sensitive. "gdt" and "GDT2" share one adapter, "ks"
        // initialises its platform first, and only the ZJ adapter also receives the outer posId.
        switch (platformConfig.platform) {
            case "gdt":
            case "GDT2":
                slot = new com.zj.zjsdkplug.adapter.RewardVideoAdAdapter(manager, activityRef.get(), platformConfig, callback,config);
                break;
            case "ks":
                initPlatform(activityRef.get(), platformConfig);
                slot = new KsRewardVideoAdapter(manager, activityRef.get(), platformConfig, callback,config);
                break;
            case "TT":
                slot = new RewardVideoAdAdapter(manager, activityRef.get(), platformConfig, callback,config);
                break;
            case "ZJ":
                slot = new ZjRewardVideoAdapter(manager, activityRef.get(), platformConfig, callback,config,posId);
                break;
            case "MTG":
                slot = new MtgRewardVideoAdapter(manager, activityRef.get(), platformConfig, callback,config);
                break;
            case "BD":
                slot = new BdRewardVideoAdapter(manager, activityRef.get(), platformConfig, callback,config);
                break;
            case "sig":
                slot = new SigRewardVideoAdapter(manager, activityRef.get(), platformConfig, callback, config);
                break;
            case "volice":
                slot = new VoliceRewardVideoAdapter(manager, activityRef.get(), platformConfig, callback,config);
                break;
        }
        // An unmatched name, for example "xyz", leaves slot null and is reported to the manager as
        // 999997 "plat xyz not support".
        if (slot != null) {
            slot.start();
        } else {
            manager.onAdLoadFailed(platformConfig, 999997, "plat " + platformConfig.platform + " not support");
        }
    }


    /**
     * Returns the price reported by the loaded slot.
     */
    public int getECPM(){
        return  adapter.getPrice();
    }


}
