package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the stand-in for the MTG ad SDK: the placeholder its ads show (the word "MTG" in
 * white on one solid shape) and their close control (a "×" tagged "close").
 */
class MBAdView {
    static TextView shape(Context context) {
        TextView shape = new TextView(context);
        shape.setText("MTG");
        shape.setTextColor(Color.WHITE);
        shape.setBackgroundColor(Color.rgb(0, 120, 90));
        shape.setGravity(Gravity.CENTER);
        return shape;
    }

    static TextView close(Context context) {
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTag("close");
        return close;
    }
}
