package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the TT ad SDK's express ad: its view is the closable "TT" placeholder. render()
 * fires onRenderSuccess at once; the view's first attach to a window fires onAdShow; a click fires
 * onAdClicked; the close control fires the dislike callback's onSelected and, for an
 * AdInteractionListener, onAdDismiss.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final float width;
    private final float height;

    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    /**
     * Made on first use; destroy() drops it, so a later use makes a new one.
     */
    private View view;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no dislike dialog appears; the close control calls onSelected
     * directly.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * Rendering succeeds synchronously here, so onRenderFail never fires, while the real SDK
     * renders asynchronously.
     */
    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(getExpressAdView(), width, height);
        }
    }

    public View getExpressAdView() {
        if (view == null) {
            view = TTAdNative.closable(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, 1);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(0, "close", false);
                    }
                    if (listener instanceof AdInteractionListener) {
                        ((AdInteractionListener) listener).onAdDismiss();
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (listener != null) {
                        listener.onAdShow(v, 1);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.showOn(activity, getExpressAdView());
    }

    /**
     * Takes the view off its parent and drops it.
     */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
