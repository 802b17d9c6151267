/*
 * Holds the state and helpers that the ad types share: the adInfo record of the current load, a
 * weak reference to the hosting Activity, config lookup, message posting, ks SDK initialisation
 * and event reporting. Each report method ends in dispatchEvent. It stamps the event type and
 * message on adInfo and sends the record through an AdEventReporter built from the Activity, if
 * the Activity is still alive. Subclasses must set adInfo and activityRef in their constructors
 * before any report method runs, because dispatchEvent and reportReward write to adInfo directly.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.kuaishou.KsAppInitializer;
import com.zj.zjsdkplug.util.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAd {
    /**
     * Mutable record of the current load; the report methods overwrite its event, platform and
     * reward fields in place.
     */
    protected com.zj.zjsdkplug.ad.report.AdInfo adInfo;
    /**
     * Weak, so a pending ad does not keep its Activity from being collected; once it is cleared,
     * events are not sent.
     */
    protected WeakReference<Activity> activityRef;
    protected AdConfig fetchAdConfig(String posId, String type) {
        AdConfig ret = com.zj.zjsdkplug.core.config.AdConfigManager.getInstance().getAdConfig(posId, type);
        // The logged size is -1 when no config exists and 0 when the config has no groups, e.g.
        // "ret.size = 3" for three groups.
        Logger.info("ZLoader", "onGetAdConfig...pos= " + posId + " & adType =" + type +" & ret.size = "+ ((ret != null) ? ((ret.groups != null) ? ret.groups.size() : 0) : -1));
        return ret;
    }
    protected void sendAdEvent(Context context, com.zj.zjsdkplug.ad.report.AdInfo adInfo, String platform, String posId) {
        // A null context, as after the Activity has been collected, drops the event.
        if (context != null && adInfo != null) {
            new com.zj.zjsdkplug.ad.report.AdEventReporter(context,null).report(adInfo, platform, posId);
        }
    }
    public void postMessage(Handler handler, int msgWhat, Object obj) {
        // Any failure while obtaining or sending the message is logged and swallowed, so callers
        // never see it; a null handler drops the message without a log.
        try {
            if (handler != null) {
                Message msg = handler.obtainMessage(msgWhat, obj);
                msg.sendToTarget();
            }
        } catch (Throwable throwable) {
            Logger.error("ZjLoader", "handler.obtainMessage error");
            throwable.printStackTrace();
        }
    }
    protected static void initPlatform(Context context, com.zj.zjsdkplug.core.config.AdEventListener listener) {
        // Initialisation runs only when the entry's init_switch parameter is 1 and a context is
        // given.
        if (listener.params.getInt("init_switch") == 1 && context != null) {
            Context appCtx = context.getApplicationContext();
            if (appCtx != null) {
                KsAppInitializer initializer = new KsAppInitializer(appCtx,null);
                String appId = listener.params.getString("pm_appid");
                // A missing or empty pm_appid falls back to the appId of the first platform config
                // entry whose platform is "ks".
                if (appId == null || appId.isEmpty()) {
                    // Fall back to the app id configured for the ks platform
                    JSONArray platforms = com.zj.zjsdkplug.core.config.AdConfigManager.getInstance().getPlatformConfigs();
                    if (platforms == null) {
                        return;
                    }
                    // If no entry matches, appId keeps its null or empty value and is still passed
                    // to init below.
                    for (int i = 0; i < platforms.length(); i++) {
                        try {
                            JSONObject platform = platforms.getJSONObject(i);
                            if ("ks".equals(platform.getString("platform"))) {
                                appId = platform.getString("appId");
                                break;
                            }
                        } catch (Exception e) {
                            // A malformed entry stops the search and skips initialisation
                            // altogether.
                            return;
                        }
                    }
                }
                initializer.init(appId);
            }
        }
    }
    protected void reportStart(com.zj.zjsdkplug.core.config.AdEventListener listener) {
        reportAdEvent(listener, "Event_Start", "onZjAdStart");
    }
    protected void reportLoad(com.zj.zjsdkplug.core.config.AdEventListener listener) {
        reportAdEvent(listener, "Event_Load", "onZjAdLoaded");
    }
    protected void reportShow(com.zj.zjsdkplug.core.config.AdEventListener listener) {
        reportAdEvent(listener, "Event_Show", "onZjAdShow");
    }
    protected void reportClick(com.zj.zjsdkplug.core.config.AdEventListener listener) {
        reportAdEvent(listener, "Event_Click", "onZjAdClick");
    }
    protected void reportError(com.zj.zjsdkplug.core.config.AdEventListener listener, ZjAdError error) {
        // The message joins code and text with a colon, e.g. 999993 and "cast to bnadapter error"
        // give "999993:cast to bnadapter error".
        reportAdEvent(listener, "Event_Error", error.getErrorCode()+":"+error.getErrorMsg());
    }
    protected void reportErrorById(String posId, String platform, ZjAdError error) {
        dispatchEvent(posId, platform, "Event_Error", error.getErrorCode()+":"+error.getErrorMsg());
    }
    protected void reportVideoComplete(com.zj.zjsdkplug.core.config.AdEventListener listener) {
        // Video completion, reward and reward earned all report as "Event_finish" and differ only
        // in their message.
        reportAdEvent(listener, "Event_finish", "onZjAdVideoComplete");
    }
    protected void reportReward(com.zj.zjsdkplug.core.config.AdEventListener listener, int rewardType, int rewardCount) {
        // Reward type and count are stored on adInfo as strings before the event is sent.
        this.adInfo.rewardType = String.valueOf(rewardType);
        this.adInfo.rewardCount = String.valueOf(rewardCount);
        reportAdEvent(listener, "Event_finish", "onZjAdReward");
    }
    protected void reportShowStart(com.zj.zjsdkplug.core.config.AdEventListener listener) {
        reportAdEvent(listener, "Event_Start_Show", "onZjShowAd");
    }
    protected void reportRewardEarned(com.zj.zjsdkplug.core.config.AdEventListener listener) {
        reportAdEvent(listener, "Event_finish", "onZjAdReward");
    }
    protected void reportStartById(String posId, String platform) {
        dispatchEvent(posId, platform, "Event_Start", "onZjAdStart");
    }
    protected void reportClickById(String posId, String platform) {
        dispatchEvent(posId, platform, "Event_Click", "onZjAdClick");
    }
    protected void reportAdEvent(com.zj.zjsdkplug.core.config.AdEventListener listener, String eventType, String msg) {
        String posId = "";
        String platform = "";
        // Without a listener, platform and posId are sent as empty strings and adInfo keeps the
        // platform it last recorded.
        if (listener != null) {
            platform = listener.platform;
            posId = listener.posId;
            this.adInfo.platform = platform;
            this.adInfo.platformPosId = posId;
        }
        dispatchEvent(posId, platform, eventType, msg);
    }
    private void dispatchEvent(String posId, String platform, String eventType, String msg) {
        // setEvent runs even when no Activity is left, so adInfo is updated whether or not the
        // event is sent.
        this.adInfo.setEvent(eventType, msg);
        if(this.activityRef != null) sendAdEvent(this.activityRef.get(), this.adInfo, platform, posId);
    }
}
