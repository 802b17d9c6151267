package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the TT ad SDK's entry class: init answers on the main looper, success when the
 * config names an app; getAdManager gives the manager that creates ad loaders.
 */
public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, final TTAdConfig adConfig, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adConfig.appId == null || adConfig.appId.isEmpty()) {
                    callback.fail(4000, "appId is empty");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
