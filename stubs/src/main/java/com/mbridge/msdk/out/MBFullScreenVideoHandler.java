package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MTG ad SDK's full-screen video handler. load answers on the main looper: for a
 * non-empty unit id with onLoadSuccess then onVideoLoadSuccess, else with onLoadFailed(code, msg).
 * show puts the ad (the word "MTG" in white on one solid green shape, with a close control tagged
 * "close") over the activity's content and fires onAdShow, then onVideoComplete on the main
 * looper; a click on it fires onAdClick, the close control takes it away and fires onAdClose.
 */
public class MBFullScreenVideoHandler {
    /**
     * The error code of a load with an empty unit id.
     */
    private static final int ERROR_UNIT_ID = 10001;

    public interface FullScreenVideoListener {
        void onLoadSuccess();

        void onVideoLoadSuccess();

        void onLoadFailed(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onAdClose();
    }

    private final Activity activity;
    private final String unitId;
    private FullScreenVideoListener listener;

    public MBFullScreenVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setFullScreenVideoListener(FullScreenVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched in this stub: one main-looper post decides on the unit id alone and, on
     * success, fires both callbacks back to back, unlike the MTG SDK, which requests the ad and
     * its video from its server.
     */
    public void load() {
        post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onLoadFailed(ERROR_UNIT_ID, "unitId is empty");
                return;
            }
            listener.onLoadSuccess();
            listener.onVideoLoadSuccess();
        });
    }

    public void show() {
        final FrameLayout frame = new FrameLayout(activity);
        TextView ad = MBAdView.shape(activity);
        ad.setOnClickListener(v -> listener.onAdClick());
        frame.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        TextView close = MBAdView.close(activity);
        close.setOnClickListener(v -> {
            if (frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
                listener.onAdClose();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShow();
        post(listener::onVideoComplete);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
