package com.sigmob.windad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the stand-in for the sig ad SDK: the placeholder its ads show (the word "sig" in
 * white on one solid shape) and their close control (a "×" tagged "close").
 */
class WindAdView {
    static TextView shape(Context context) {
        TextView shape = new TextView(context);
        shape.setText("sig");
        shape.setTextColor(Color.WHITE);
        shape.setBackgroundColor(Color.rgb(200, 60, 60));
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
