/*
 * init returns false without touching the Kuaishou SDK when the app id is null or empty or
 * getContext() gives null, and otherwise returns what KsAdSDK.init returns.
 */
package com.zj.zjsdkplug.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.zj.zjsdkplug.base.AdAdapterBase;

import org.json.JSONObject;

/**
 * 快手SDK初始化
 */
public class KsAppInitializer extends AdAdapterBase {

    public KsAppInitializer(Context context, JSONObject config) {
        super(context, config);
    }

    public boolean init(String appId) {
        if (appId == null || appId.isEmpty() || getContext() == null) {
            return false;
        }
        return KsAdSDK.init(getContext(), appId);
    }
}
