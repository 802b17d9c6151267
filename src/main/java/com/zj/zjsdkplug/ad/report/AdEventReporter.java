/*
 * Turns one AdInfo, plus the answering platform and its position id, into a JSON body on the
 * caller's thread, then posts it from the shared SDK executor. A failure at either step is
 * swallowed, so the caller never gets a result.
 */
package com.zj.zjsdkplug.ad.report;

import android.content.Context;

import com.zj.zjsdkplug.SdkInitializer;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.deviceId.DeviceIdInitializer;
import com.zj.zjsdkplug.util.HttpUtils;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.SdkEnvInitializer;

import org.json.JSONObject;

/**
 * Sends an ad event to the ad platform's server ("/report"), off the main thread.
 */
public class AdEventReporter {
    /**
     * Fixed at construction, so a later change to SdkEnvInitializer.INSTANCE.server does not reach
     * an existing reporter.
     */
    private final String server;

    /**
     * server: the address to report to; null for the one the host gave.
     */
    public AdEventReporter(Context context, String server) {
        this.server = server != null ? server : SdkEnvInitializer.INSTANCE.server;
    }

    /**
     * platform and posId come from the arguments, not from adInfo's fields of the same names,
     * while appId and deviceId are read at call time. org.json drops a key whose value is null, so
     * unset fields are left out of the body.
     */
    public void report(AdInfo adInfo, String platform, String posId) {
        final String body;
        try {
            body = new JSONObject()
                    .put("appId", AdConfigManager.getInstance().appId)
                    .put("deviceId", DeviceIdInitializer.deviceId)
                    .put("posId", adInfo.posId)
                    .put("adType", adInfo.adType)
                    .put("platform", platform)
                    .put("platformPosId", posId)
                    .put("event", adInfo.eventType)
                    .put("msg", adInfo.eventMsg)
                    .put("loadTime", adInfo.loadTime)
                    .put("tradeId", adInfo.tradeId)
                    .put("userId", adInfo.userId)
                    .put("rewardType", adInfo.rewardType)
                    .put("rewardCount", adInfo.rewardCount)
                    .toString();
        } catch (Exception e) {
            // A body that cannot be built sends nothing and logs nothing.
            return;
        }
        // Only the request runs on the executor. The body string is already built, so later
        // changes to adInfo do not alter what is sent.
        SdkInitializer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.request(server + "/report", body);
                } catch (Exception e) {
                    // There is no retry, so the event is lost.
                    Logger.error("ZjReport", "report failed: " + e);
                }
            }
        });
    }
}
