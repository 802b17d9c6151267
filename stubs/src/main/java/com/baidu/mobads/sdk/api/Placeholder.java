package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the stand-in for the Baidu ad SDK: the placeholder every Baidu ad shows (a solid purple
 * shape with the word "BD", tagged "BD"; its close control is tagged "close") and the main-looper
 * posting the SDK's callbacks use.
 */
final class Placeholder {
    /** Error code of a load with an empty ad place id. */
    static final int NO_PLACE_ID = 30001;
    static final String NO_PLACE_ID_MSG = "ad place id is empty";

    private Placeholder() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Fills frame with the "BD" shape; a click on frame runs onClick, the close control onClose. */
    static void fill(FrameLayout frame, View.OnClickListener onClick, View.OnClickListener onClose) {
        frame.removeAllViews();
        frame.setTag("BD");
        TextView shape = new TextView(frame.getContext());
        shape.setText("BD");
        shape.setTextColor(Color.WHITE);
        shape.setGravity(Gravity.CENTER);
        shape.setBackgroundColor(Color.rgb(120, 40, 160));
        frame.addView(shape, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setOnClickListener(onClick);
        if (onClose != null) {
            TextView close = new TextView(frame.getContext());
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setTag("close");
            close.setOnClickListener(onClose);
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    /** Puts a full-screen placeholder over the activity's content and returns it. */
    static FrameLayout showOn(Activity activity, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(activity);
        fill(frame, onClick, onClose);
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Runs r once on the main looper as soon as view is attached to a window (shown). */
    static void whenShown(View view, Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
