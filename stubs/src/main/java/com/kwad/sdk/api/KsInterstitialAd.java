package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the ks ad SDK's interstitial ad: showing puts the ad over the activity's content;
 * once shown it fires onAdShow and onVideoPlayStart, then onVideoPlayEnd on the main looper. A
 * click on the ad fires onAdClicked, the close control (tag "ks_close") onAdClosed and then
 * onPageDismiss.
 */
public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedAd();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored in this stub, unlike the ks ad SDK, which applies its settings,
     * such as sound, to the shown ad.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAdView ad = new KsAdView(activity, () -> {
            final AdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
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
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }
}
