package com.sigmob.windad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the sig ad SDK's reward video. loadAd answers on the main looper with
 * onRewardAdLoadSuccess, or onRewardAdLoadError(600100, ...) for an empty placement id. show puts
 * the placeholder (the word "sig" on a solid orange shape) over the activity's content and fires
 * onRewardAdPlayStart, then onRewardAdRewarded and onRewardAdPlayEnd on the main looper; a click
 * on it fires onRewardAdClicked, its close control (tag "close") removes it and fires
 * onRewardAdClosed.
 */
public class WindRewardVideoAd {
    public interface WindRewardVideoAdListener {
        void onRewardAdLoadSuccess();

        void onRewardAdLoadError(int code, String msg);

        void onRewardAdPlayStart();

        void onRewardAdClicked();

        void onRewardAdRewarded();

        void onRewardAdPlayEnd();

        void onRewardAdClosed();
    }

    private final Activity activity;
    private final String placementId;
    private final WindRewardVideoAdListener listener;

    public WindRewardVideoAd(Activity activity, String placementId, WindRewardVideoAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only an empty placement id fails here, whereas the real SDK loads the ad over the
            // network.
            if (placementId == null || placementId.isEmpty()) {
                listener.onRewardAdLoadError(600100, "placementId is empty");
            } else {
                listener.onRewardAdLoadSuccess();
            }
        });
    }

    public void show() {
        final FrameLayout frame = new FrameLayout(activity);
        TextView ad = WindAdView.shape(activity);
        ad.setOnClickListener(v -> listener.onRewardAdClicked());
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = WindAdView.close(activity);
        close.setOnClickListener(v -> {
            if (frame.getParent() == null) {
                return;
            }
            ((ViewGroup) frame.getParent()).removeView(frame);
            listener.onRewardAdClosed();
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onRewardAdPlayStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardAdRewarded();
            listener.onRewardAdPlayEnd();
        });
    }
}
