/*
 * Wraps one KsFeedAd as a ZjNativeAd so the caller can render it into its own container.
 * setExpressInteractionListener attaches the SDK interaction listener: clicks and shows are
 * forwarded to the owning FeedAdapter, which reports them to its show callback, and a dislike
 * removes the rendered view and tells the express listener. render reports success or failure only
 * to a listener that is already set, so the listener should be set before render.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;

class KsFeedNativeAd implements ZjNativeAd {

    private final KsFeedAd feedAd;
    private final Context context;
    /**
     * Receives forwarded click and show events; clicks and shows are reported only through it.
     */
    final FeedAdapter adapter;

    public FeedFullVideoAdInteractionListener expressListener;

    /**
     * The view added by the last render; the dislike handler uses it to detach the ad.
     */
    private View feedView;

    public KsFeedNativeAd(Context context, KsFeedAd feedAd, FeedAdapter adapter) {
        this.context = context;
        this.feedAd = feedAd;
        this.adapter = adapter;
    }

    @Override
    public View getExpressAdView() {
        if (null != feedAd) {
            try {
                return feedAd.getFeedView(context);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener expressListener) {
        this.expressListener = expressListener;
        if (null != feedAd) {
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (null != adapter) {
                        adapter.onAdClicked();
                    }
                }

                @Override
                public void onAdShow() {
                    if (null != adapter) {
                        adapter.onAdShow();
                    }
                }

                @Override
                public void onDislikeClicked() {
                    // Removes the view from whatever parent holds it, which need not be the
                    // container passed to render.
                    if (null != feedView && feedView.getParent() != null) {
                        try {
                            ((ViewGroup) feedView.getParent()).removeView(feedView);
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (null != KsFeedNativeAd.this.expressListener) {
                        KsFeedNativeAd.this.expressListener.onZjAdClose();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }


    @Override
    public void render(ViewGroup container) {
        try {
            feedView = getExpressAdView();
            if (feedView != null && feedView.getParent() == null) {
                try {
                    container.removeAllViews();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                container.addView(feedView);
                if (null != expressListener) {
                    this.expressListener.onRenderSuccess(null, 0.0F, 0.0F);
                }
            } else if (feedView == null && null != expressListener) {
                this.expressListener.onRenderFail(null, new ZjAdError(999000, "-86-1"));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();

            if (null != expressListener) {
                this.expressListener.onRenderFail(null, new ZjAdError(999000, "-86-1"));
            }
        }
    }

    /**
     * The remaining ZjNativeAd hooks do nothing for this ad type.
     */
    @Override
    public void onZjAdLoaded() {
    }

    @Override
    public void onZjAdError(ZjAdError error) {
    }

    @Override
    public void onZjAdShow() {
    }

    @Override
    public void onZjAdClicked() {
    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
    }

    @Override
    public void onResume() {
    }
}
