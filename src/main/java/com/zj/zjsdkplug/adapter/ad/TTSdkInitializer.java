/*
 * Builds a TTAdConfig from the JSON config held by AdAdapterBase and passes it to TTAdSdk.init.
 * The read helpers turn any failed lookup into null, a default or zero, so buildConfig alone
 * decides which keys are required. A true result from init only means the SDK call was issued
 * without throwing. The static initialized flag, set only in the success callback, is what shows
 * the SDK actually came up.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zj.zjsdkplug.base.AdAdapterBase;

import org.json.JSONObject;

/**
 * 穿山甲广告SDK初始化适配器
 */
public class TTSdkInitializer extends AdAdapterBase {

    /**
     * Static, so it is shared by every instance. Only the success callback sets it, and nothing
     * here resets it.
     */
    public static boolean initialized = false;

    public TTSdkInitializer(Context context, JSONObject config) {
        super(context, config);
    }

    /**
     * Any exception yields null, including a missing key or a null config. buildConfig treats that
     * null as a missing required value.
     */
    private String readString(String name) {
        try {
            return config.getString(name);
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * A missing key, a non-boolean value or a null config all fall back to defaultValue.
     */
    private boolean readBoolean(String name, boolean defaultValue) {
        try {
            return config.getBoolean(name);
        } catch (Exception e) {
            // do nothing
        }
        return defaultValue;
    }

    /**
     * Returns null when config is null or when appId or appName is absent, since both are
     * required. The optional keys have defaults: useTextureView false, allowShowNotify true and
     * titleBarTheme 0. The multi-process, download network, async and debug settings are fixed
     * here and not read from config.
     */
    private TTAdConfig buildConfig() {
        if (config != null) {
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            String appId = readString("appId");
            Log.d("test", "appId=" + appId);
            if (appId == null) {
                return null;
            }
            builder.appId(appId);
            String appName = readString("appName");
            if (appName == null) {
                return null;
            }
            builder.appName(appName);
            builder.useTextureView(readBoolean("useTextureView", false));
            builder.allowShowNotify(readBoolean("allowShowNotify", true));
            builder.titleBarTheme(readTitleBarTheme());
            builder.supportMultiProcess(true);
            builder.directDownloadNetworkType(new int[] {4});
            builder.asyncInit(true);
            builder.debug(false);
            return builder.build();
        }
        return null;
    }

    /**
     * Falls back to 0 when the key is missing or not an int.
     */
    private int readTitleBarTheme() {
        int theme = 0;
        try {
            theme = config.getInt("titleBarTheme");
        } catch (Exception e) {
            // do nothing
        }
        return theme;
    }

    @Override
    public boolean init() {
        TTAdConfig adConfig = buildConfig();
        // The context is held weakly and may already be collected. A null config or context
        // returns false without touching the SDK.
        if (adConfig != null && getContext() != null) {
            try {
                TTAdSdk.init(getContext(), adConfig,
                        new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        initialized = true;
                    }

                    @Override
                    public void fail(int code, String msg) {
                        //do nothing
                    }
                });
                // The fail callback is ignored, so after a failed init this still returned true
                // while initialized stays false.
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
