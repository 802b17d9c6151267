package com.kwad.sdk.glide;

import android.content.Context;

/**
 * Stand-in for the ks ad SDK's image cache, which the plug-in resets when the user changes; the
 * stand-in keeps no cache.
 */
public class c {
    public static void b(Context context) {
    }
}
