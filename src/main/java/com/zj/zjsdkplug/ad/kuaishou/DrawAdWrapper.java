/*
 * Adapts one SDK draw ad to the ZjExpressFeedFullVideoAd interface. It holds the context weakly
 * and builds the ad view from it whenever a view is needed. After setExpressInteractionListener
 * registers this object with the SDK ad, the SDK's click, show and video events are relayed to the
 * interaction listener and to the video listener set through onZjVideoPlayListener.
 * render(ViewGroup) puts the ad view into a container, and render() only reports a fixed-size
 * success.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsDrawAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;

import java.lang.ref.WeakReference;

/**
 * 广告对象具体实现类
 *
 */
public class DrawAdWrapper implements KsDrawAd.AdInteractionListener, ZjExpressFeedFullVideoAd {

    /**
     * Weak, so the wrapper does not keep the context alive. Once the context is collected,
     * getContext() returns null and getDrawView receives null.
     */
    protected WeakReference<Context> contextRef;
    KsDrawAd drawAd;
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener listener;
    ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoListener;

    public DrawAdWrapper(Context context, KsDrawAd drawAd) {
        this.drawAd = drawAd;
        this.contextRef = new WeakReference<Context>(context);
    }

    private KsDrawAd getDrawAd() {
        return drawAd;
    }

    protected Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * onResume and onDestroy do nothing for this ad.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            // The view passed on comes from a new getDrawView call, not from a stored field, and
            // the int argument is always 0.
            listener.onAdClicked(getExpressAdView(), 0);
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow(getExpressAdView(), 0);
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.d("test", "onZjFeedFullVideoLoad.onVideoPlayStart");
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPlayPause() {
        Log.d("test", "onZjFeedFullVideoLoad.onVideoPlayPause");
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoPlayResume() {
        Log.d("test", "onZjFeedFullVideoLoad.onVideoPlayResume");
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("test", "onZjFeedFullVideoLoad.onVideoPlayEnd");
        if (videoListener != null) {
            videoListener.onVideoCompleted();
        }
    }

    @Override
    public void onVideoPlayError() {
        Log.d("test", "onZjFeedFullVideoLoad.onVideoPlayError");
        if (videoListener != null) {
            // Playback errors carry no SDK detail, and each one is reported with code 1000.
            videoListener.onVideoError(new ZjAdError(1000, "ksPlayError"));
        }
    }

    @Override
    public void render() {
        if (listener != null) {
            // Draws nothing itself. It reports success at once with a fixed size of 1080 by 1920.
            listener.onRenderSuccess(getExpressAdView(), 1080, 1920);
        }
    }

    @Override
    public void render(ViewGroup container) {
        // Clears the container so that only the ad view remains, and a failure while clearing is
        // logged while the add is still tried. A null container, or a failed add such as one with
        // a null view that addView rejects, goes to onRenderFail with a null view.
        if (container != null) {
            try {
                container.removeAllViews();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                container.addView(getExpressAdView());
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onRenderFail(null, new ZjAdError(999000, "-78"));
                }
            }
        } else {
            if (listener != null) {
                listener.onRenderFail(null, new ZjAdError(1000, "container == null"));
            }
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
        videoListener = listener;
    }

    @Override
    public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener listener) {
        // Registering here is what hooks this object to the SDK ad. Until this method is called,
        // no SDK callbacks reach either listener.
        this.listener = listener;
        if (getDrawAd() != null) {
            getDrawAd().setAdInteractionListener(this);
        }
    }

    /**
     * 获取 模板广告 视图
     */
    @Override
    public View getExpressAdView() {
        View adView = null;
        KsDrawAd ad = getDrawAd();
        if (ad != null) {
            try {
                // SDK errors while building the view are logged, and the method then returns null.
                adView = ad.getDrawView(getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return adView;
    }
}
