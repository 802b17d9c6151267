/*
 * Both calls build the same JSON body from the AdInfo and the reward details on the caller's
 * thread, then send it from the SDK executor, reading the server address when the task runs.
 * requestTradeId hands the server's answer to a callback, while recordTradeId sends and forgets.
 */
package com.zj.zjsdkplug.ad.report;

import com.zj.zjsdkplug.SdkInitializer;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.util.HttpUtils;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.SdkEnvInitializer;

import org.json.JSONObject;

/**
 * A reward's trade id at the ad platform's server, off the main thread: "/tradeId" issues one for
 * a shown ad, "/tradeId/record" records it once the reward is earned.
 */
public class TradeIdReporter {

    public interface TradeIdCallback {
        /**
         * The issued id, or null when the server gave none.
         */
        void onTradeId(String tradeId);
    }

    /**
     * The callback is called exactly once per call, whether or not the request worked, and it runs
     * on the executor thread rather than the main thread.
     */
    public static void requestTradeId(AdInfo adInfo, int amount, String rewardName, String extraData, final TradeIdCallback callback) {
        final String body = body(adInfo, amount, rewardName, extraData);
        SdkInitializer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String tradeId = null;
                try {
                    // A reply without a "tradeId" key, a reply that is not JSON, or a failed
                    // request all leave tradeId null.
                    tradeId = new JSONObject(HttpUtils.request(SdkEnvInitializer.INSTANCE.server + "/tradeId", body)).optString("tradeId", null);
                } catch (Exception e) {
                    Logger.error("ZjTradeId", "request failed: " + e);
                }
                callback.onTradeId(tradeId);
            }
        });
    }

    /**
     * No result reaches the caller; a failure is only logged.
     */
    public static void recordTradeId(AdInfo adInfo, int amount, String rewardName, String extraData) {
        final String body = body(adInfo, amount, rewardName, extraData);
        SdkInitializer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtils.request(SdkEnvInitializer.INSTANCE.server + "/tradeId/record", body);
                } catch (Exception e) {
                    Logger.error("ZjTradeId", "record failed: " + e);
                }
            }
        });
    }

    /**
     * adInfo.tradeId is sent as well, and org.json leaves out keys whose value is null, so an
     * unset id is simply absent.
     */
    private static String body(AdInfo adInfo, int amount, String rewardName, String extraData) {
        try {
            return new JSONObject()
                    .put("appId", AdConfigManager.getInstance().appId)
                    .put("posId", adInfo.posId)
                    .put("platform", adInfo.platform)
                    .put("platformPosId", adInfo.platformPosId)
                    .put("userId", adInfo.userId)
                    .put("tradeId", adInfo.tradeId)
                    .put("rewardAmount", amount)
                    .put("rewardName", rewardName)
                    .put("extraData", extraData)
                    .toString();
        } catch (Exception e) {
            // An empty object is still sent, so the server sees the call without any of its
            // fields.
            return "{}";
        }
    }
}
