package com.kwad.sdk.api;

import android.content.Context;

/**
 * Stand-in for the ks ad SDK's entry class: init keeps the app id; the load manager is there only
 * once init has run.
 */
public class KsAdSDK {
    public static String appId;
    /**
     * The app's context that init was given.
     */
    static Context context;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, String appId) {
        KsAdSDK.appId = appId;
        KsAdSDK.context = context.getApplicationContext();
        return true;
    }

    /**
     * The manager that loads ads, or null before init.
     */
    public static KsLoadManager getLoadManager() {
        return appId == null ? null : LOAD_MANAGER;
    }
}
