package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the ks ad SDK's entry class: init keeps the app id.
 */
public class KsAdSDK {
    public static String appId;

    public static boolean init(Context context, String appId) {
        KsAdSDK.appId = appId;
        return true;
    }
}
