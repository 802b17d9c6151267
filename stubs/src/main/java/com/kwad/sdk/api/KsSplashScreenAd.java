package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ks ad SDK's splash screen ad: its view is the "ks" placeholder. Once shown it
 * fires onAdShowStart and, SHOW_TIME later, onAdShowEnd; a click fires onAdClicked.
 */
public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();
    }

    /**
     * How long the splash shows, in milliseconds.
     */
    static final long SHOW_TIME = 5000;

    KsSplashScreenAd() {
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        return new KsAdView(context, () -> {
            listener.onAdShowStart();
            new Handler(Looper.getMainLooper()).postDelayed(listener::onAdShowEnd, SHOW_TIME);
        }, v -> listener.onAdClicked());
    }
}
