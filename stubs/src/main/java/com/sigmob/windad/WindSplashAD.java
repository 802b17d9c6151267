package com.sigmob.windad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the sig ad SDK's splash ad. loadAd answers on the main looper: loaded, or
 * onSplashAdFailToLoad for an empty placement id. show puts the placeholder (the word "sig" on a
 * solid shape) into the container and fires onSplashAdSuccessPresent; a click on it fires
 * onSplashAdClicked; SHOW_TIME later it is removed and onSplashClosed fires.
 */
public class WindSplashAD {
    public interface WindSplashADListener {
        void onSplashAdSuccessLoad();

        void onSplashAdFailToLoad(int code, String msg);

        void onSplashAdSuccessPresent();

        void onSplashAdClicked();

        void onSplashClosed();
    }

    /**
     * How long the splash shows, in milliseconds.
     */
    static final long SHOW_TIME = 5000;

    private final Activity activity;
    private final String placementId;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, String placementId, WindSplashADListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only an empty placement id fails here, whereas the real SDK loads the ad over the
            // network.
            if (placementId == null || placementId.isEmpty()) {
                listener.onSplashAdFailToLoad(600100, "placementId is empty");
            } else {
                listener.onSplashAdSuccessLoad();
            }
        });
    }

    public void show(final ViewGroup container) {
        final TextView ad = WindAdView.shape(activity);
        ad.setOnClickListener(v -> listener.onSplashAdClicked());
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onSplashAdSuccessPresent();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(ad);
            listener.onSplashClosed();
        }, SHOW_TIME);
    }
}
