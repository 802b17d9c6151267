/*
 * Stores string values in the private preferences file "zjsdk", which the user-id test reads back
 * directly.
 */
package com.zj.zjsdkplug.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's own preferences.
 */
public class SpStore {
    private final SharedPreferences preferences;

    private SpStore(Context context) {
        preferences = context.getSharedPreferences("zjsdk", Context.MODE_PRIVATE);
    }

    public static SpStore get(Context context) {
        // Each call builds a new wrapper, so nothing is cached between callers.
        return new SpStore(context);
    }

    public void put(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
