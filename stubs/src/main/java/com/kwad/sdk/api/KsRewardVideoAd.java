package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the ks ad SDK's reward video ad: showing puts the ad over the activity's content;
 * once shown it fires onVideoPlayStart, then onRewardVerify and onVideoPlayEnd on the main looper.
 * A click on the ad fires onAdClicked, the close control (tag "ks_close") onPageDismiss.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onRewardVerify();

        void onVideoPlayEnd();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        KsAdView ad = new KsAdView(activity, () -> {
            final RewardAdInteractionListener l = listener;
            if (l != null) {
                l.onVideoPlayStart();
                KsAdView.later(() -> {
                    l.onRewardVerify();
                    l.onVideoPlayEnd();
                });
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
