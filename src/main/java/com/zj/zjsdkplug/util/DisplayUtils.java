/*
 * Reads screen pixel sizes from the display metrics and converts between px and dp using the
 * density.
 */
package com.zj.zjsdkplug.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen sizes and dp/px conversions.
 */
public class DisplayUtils {
    /** The screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height in px. */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** A px length in dp, at the activity's screen density. */
    public static float pxToDp(Activity activity, int px) {
        return px / activity.getResources().getDisplayMetrics().density;
    }

    /** A dp length in px at the given density, rounded to the nearest px. */
    public static int dpToPx(float density, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest px, for example 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }
}
