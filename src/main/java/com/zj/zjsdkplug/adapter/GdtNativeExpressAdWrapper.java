/*
 * Wraps one loaded NativeExpressADView as a ZjNativeAd so a caller can place it in its own
 * container. render() stores the container; for a non-video ad it moves the view into it and
 * renders at once. For a video ad it registers itself as media listener and preloads, and
 * onVideoCached later adds the view and renders it. The listener set through
 * setExpressInteractionListener gets render success or failure, and GdtNativeExpressAdapter reads
 * expressAdView and interactionListener to pass on close events.
 */
package com.zj.zjsdkplug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;

class GdtNativeExpressAdWrapper implements NativeExpressMediaListener, ZjNativeAd {
    Context context;
    /**
     * Public so the adapter can match a closed SDK view to its wrapper by identity.
     */
    public NativeExpressADView expressAdView;

    public GdtNativeExpressAdWrapper(Context context, NativeExpressADView adView) {
        this.expressAdView = adView;
        this.context = context;
        // Starts true, so a video ad is preloaded on render() and attached only once its video is
        // cached.
        this.awaitingVideo = true;
    }

    /**
     * Returns the container given to render(), not the SDK view; it is null before render() runs.
     */
    @Override
    public View getExpressAdView() {
        return container;
    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener feedFullVideoAdInteractionListener) {
        this.interactionListener = feedFullVideoAdInteractionListener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean b) {

    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener feedVideoPlayListener) {

    }

    @Override
    public void onZjAdLoaded() {

    }

    @Override
    public void onZjAdShow() {

    }

    @Override
    public void onZjAdClicked() {

    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {

    }

    @Override
    public void onResume() {

    }

    /**
     * Public so the adapter can call onZjAdClose on it when the matching view is closed.
     */
    public FeedFullVideoAdInteractionListener interactionListener;
    /**
     * Cleared only when render() finds a non-video ad; for a video ad it stays true.
     */
    private boolean awaitingVideo;
    @Override
    public void render(ViewGroup container) {
        // Stored first so onVideoCached can reach the container even if the rest of render()
        // throws.
        this.container = container;
        try {
            if (expressAdView != null) {
                int patternType = expressAdView.getBoundData().getAdPatternType();
                // pattern type 2 is a video ad
                if (patternType == AdPatternType.NATIVE_VIDEO) {
                    expressAdView.setMediaListener(this);
                    // Because awaitingVideo stays true for video ads, each render() call preloads
                    // again and leaves the attaching to onVideoCached.
                    if (awaitingVideo) {
                        expressAdView.preloadVideo();
                    }
                } else {
                    awaitingVideo = false;
                }
                if (!awaitingVideo) {
                    // If the view is already the first child of this container, render() returns
                    // without rendering again and without notifying interactionListener.
                    if (this.container.getChildCount() > 0 && this.container.getChildAt(0) == expressAdView) {
                        return;
                    }
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    // The view is taken from any earlier parent first, since Android throws when a
                    // view that already has a parent is added.
                    if (expressAdView.getParent() != null) {
                        ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                    }
                    container.addView(expressAdView);
                    expressAdView.render();
                }
                // Success is reported at once, also for a video ad that is still preloading,
                // always with the fixed size 1080 by 1920.
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(getExpressAdView(), 1080.0F, 1920.0F);
                }
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when expressAdView is null or any step above threw; reported as code 999000 with
        // message "-66-1".
        if (interactionListener != null) {
            interactionListener.onRenderFail(null, new ZjAdError(999000, "-66-1"));
        }

    }

    ViewGroup container;

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

    }


    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        boolean hasError = false;
        // Attaches the view only while a video is awaited and render() has supplied a container;
        // otherwise, or if adding or rendering throws, render failure "-66-2" is reported. A
        // failure to clear old children is only logged.
        if (this.awaitingVideo && nativeExpressADView != null && container != null) {
            try {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                container.addView(nativeExpressADView);
                nativeExpressADView.render();
            } catch (Throwable e) {
                e.printStackTrace();
                hasError = true;
            }
        } else {
            hasError = true;
        }
        if (hasError) {
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-66-2"));
            }
        }
    }
}
