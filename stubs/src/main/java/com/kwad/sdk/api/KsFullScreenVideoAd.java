package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the ks ad SDK's full-screen video ad: showing puts the ad over the activity's
 * content; once shown it fires onVideoPlayStart, then onVideoPlayEnd on the main looper. A click
 * on the ad fires onAdClicked, the close control (tag "ks_close") onPageDismiss.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored in this stub, unlike the ks ad SDK, which applies its settings,
     * such as sound, to the shown ad.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        KsAdView ad = new KsAdView(activity, () -> {
            final FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                l.onVideoPlayStart();
                KsAdView.later(l::onVideoPlayEnd);
            }
        }, v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        KsAdView.showPage(activity, ad, () -> {
            if (listener != null) {
                listener.onPageDismiss();
            }
        });
    }
}
