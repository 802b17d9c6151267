package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the gdt ad SDK's entry class: init keeps the app id.
 */
public class GDTAdSdk {
    public static String appId;

    /**
     * The context goes unused here, whereas the real init sets the SDK up with it.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
