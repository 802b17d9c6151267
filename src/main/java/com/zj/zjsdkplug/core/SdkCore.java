/*
 * Initialises the plug-in: init fetches the app's configuration on the shared executor, then back
 * on the main thread stores it in AdConfigManager, starts each platform SDK that the
 * configuration's platform entries name, and only then tells the host's listener of success. Any
 * failure on the way, whether network, encoding or JSON parsing, skips the storing and starting
 * and reports onFailed instead.
 */
package com.zj.zjsdkplug.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.SdkInitializer;
import com.zj.zjsdkplug.adapter.ad.TTSdkInitializer;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.kuaishou.KsAppInitializer;
import com.zj.zjsdkplug.util.HttpUtils;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.SdkEnvInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Fetches the app's configuration from the ad platform's server, fills AdConfigManager, starts
 * the platform SDKs its platform entries name and tells the host how init ended.
 */
public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void init(final Context context, final String appId, String[] permissions, final ZjSdk.ZjSdkInitListener listener) {
        // Bound to the main looper whatever thread calls init, so the listener and the platform
        // SDK starts always run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        SdkInitializer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = HttpUtils.request(SdkEnvInitializer.INSTANCE.server + "/config?appId=" + URLEncoder.encode(appId, "UTF-8"), null);
                    // Parsing here, off the main thread, means a malformed body falls into the
                    // catch below before anything is stored.
                    final JSONObject config = new JSONObject(body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdConfigManager.getInstance().update(appId, config);
                            startPlatforms(context, AdConfigManager.getInstance().getPlatformConfigs());
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } catch (final Exception e) {
                    Logger.error("ZjSdk", "init failed: " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // String.valueOf turns an exception with no message into the text
                                // "null" rather than passing null on.
                                listener.onFailed(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        });
    }

    private static void startPlatforms(Context context, JSONArray platforms) {
        // A null array, as when the configuration had no "platforms", starts nothing; items that
        // are not objects get the name "" and match no branch.
        for (int i = 0; platforms != null && i < platforms.length(); i++) {
            JSONObject platform = platforms.optJSONObject(i);
            String name = platform != null ? platform.optString("platform") : "";
            // Names are matched case-sensitively; an entry whose name is none of these three is
            // skipped without notice.
            if ("gdt".equals(name)) {
                new com.zj.zjsdkplug.adapter.SdkInitializer(context, platform).init();
            } else if ("TT".equals(name)) {
                new TTSdkInitializer(context, platform).init();
            } else if ("ks".equals(name)) {
                new KsAppInitializer(context, platform).init(platform.optString("appId"));
            }
        }
    }
}
