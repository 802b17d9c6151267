package com.sigmob.windad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the sig ad SDK's full-screen video ad. loadAd answers on the main looper: with
 * onVideoAdLoadSuccess for a non-empty placement id, else with onVideoAdLoadError(code, msg). show
 * puts the ad (the word "sig" in white on one solid shape, with a close control tagged "close")
 * over the activity's content and fires onVideoAdPlayStart, then onVideoAdPlayEnd on the main
 * looper; a click on it fires onVideoAdClicked, the close control takes it away and fires
 * onVideoAdClosed.
 */
public class WindFullScreenVideoAd {
    /**
     * The error code of a load with an empty placement id.
     */
    private static final int ERROR_PLACEMENT_ID = 600100;

    public interface WindFullScreenVideoAdListener {
        void onVideoAdLoadSuccess();

        void onVideoAdLoadError(int code, String msg);

        void onVideoAdPlayStart();

        void onVideoAdClicked();

        void onVideoAdPlayEnd();

        void onVideoAdClosed();
    }

    private final Activity activity;
    private final String placementId;
    private final WindFullScreenVideoAdListener listener;

    public WindFullScreenVideoAd(Activity activity, String placementId, WindFullScreenVideoAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            // Only an empty placement id fails here, whereas the real SDK loads the ad over the
            // network.
            if (placementId == null || placementId.isEmpty()) {
                listener.onVideoAdLoadError(ERROR_PLACEMENT_ID, "placementId is empty");
                return;
            }
            listener.onVideoAdLoadSuccess();
        });
    }

    public void show() {
        final FrameLayout frame = new FrameLayout(activity);
        TextView ad = WindAdView.shape(activity);
        ad.setOnClickListener(v -> listener.onVideoAdClicked());
        frame.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        TextView close = WindAdView.close(activity);
        close.setOnClickListener(v -> {
            if (frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
                listener.onVideoAdClosed();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(-1, -1));
        listener.onVideoAdPlayStart();
        post(listener::onVideoAdPlayEnd);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
