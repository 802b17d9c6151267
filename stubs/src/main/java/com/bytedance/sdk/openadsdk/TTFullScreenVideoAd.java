package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the TT ad SDK's full-screen video: showing puts the closable "TT" placeholder over
 * the activity's content and fires onAdShow and onVideoComplete at once; a click on it fires
 * onAdVideoBarClick, its close control onAdClose.
 */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdNative.showOn(activity, TTAdNative.closable(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }));
        // These fire at once with no playback, unlike the real SDK, where completion follows the
        // video; onSkippedVideo never fires here.
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
        }
    }
}
