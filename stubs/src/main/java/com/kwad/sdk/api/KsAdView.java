package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ks ad SDK's ad views: a solid box with the word "ks" on it. It counts as shown
 * (once) when it sits in a parent as the main looper next runs, or later when it is attached to a
 * window; a click runs its click action.
 */
class KsAdView extends TextView {
    private final Runnable onShow;
    private boolean shown;

    KsAdView(Context context, Runnable onShow, View.OnClickListener onClick) {
        super(context);
        this.onShow = onShow;
        setText("ks");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFFF4906);
        setGravity(Gravity.CENTER);
        setOnClickListener(onClick);
        later(() -> {
            if (getParent() != null) {
                markShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        later(this::markShown);
    }

    private void markShown() {
        if (!shown) {
            shown = true;
            onShow.run();
        }
    }

    /**
     * Runs the action on the main looper.
     */
    static void later(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /**
     * Shows the ad full screen over the activity's content, with a close control (tag "ks_close",
     * text "X") that takes the page away and runs onClose.
     */
    static void showPage(Activity activity, View ad, final Runnable onClose) {
        final FrameLayout page = new FrameLayout(activity);
        page.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setTag("ks_close");
        close.setOnClickListener(v -> {
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
                onClose.run();
            }
        });
        page.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
