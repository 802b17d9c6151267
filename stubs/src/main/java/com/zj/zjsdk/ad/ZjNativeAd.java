package com.zj.zjsdk.ad;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the host SDK's native express ad, one of a list the host renders itself.
 */
public interface ZjNativeAd {
    View getExpressAdView();

    void render(ViewGroup container);

    void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void onZjVideoPlayListener(FeedVideoPlayListener listener);

    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdError(ZjAdError error);

    void onResume();

    /**
     * Render and close events of one ad.
     */
    interface FeedFullVideoAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, ZjAdError error);

        void onZjAdClose();
    }

    /**
     * Video events of one ad.
     */
    interface FeedVideoPlayListener {
    }
}
