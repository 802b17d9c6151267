package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ks ad SDK's draw (full-screen feed video) ad: one view per ad that, once shown,
 * fires onAdShow and onVideoPlayStart, then onVideoPlayEnd on the main looper; a click fires
 * onAdClicked.
 */
public class KsDrawAd {
    private AdInteractionListener listener;
    private View drawView;

    KsDrawAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new KsAdView(context, () -> {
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
        }
        return drawView;
    }
}
