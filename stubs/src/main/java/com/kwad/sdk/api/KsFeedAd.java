package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ks ad SDK's feed ad: one view per ad that fires onAdShow once shown,
 * onAdClicked on a click and onDislikeClicked on a long click (the dislike).
 */
public class KsFeedAd {
    private AdInteractionListener listener;
    private boolean videoSoundEnable;
    private View feedView;

    KsFeedAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is stored but never read in this stub, so it changes nothing, unlike the ks ad SDK,
     * where it sets whether the feed video plays with sound.
     */
    public void setVideoSoundEnable(boolean enable) {
        videoSoundEnable = enable;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = new KsAdView(context, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            }, v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            feedView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
                return true;
            });
        }
        return feedView;
    }
}
