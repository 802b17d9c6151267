/*
 * Wraps one loaded template feed ad so a caller can place it in its own container. render attaches
 * the SDK's view and registers a dislike handler that removes that view again. It reports the
 * outcome to the listener set through setExpressInteractionListener. That listener must be set
 * before render, because each report is skipped while it is null.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;

/**
 * 信息流广告装饰类
 */
class ExpressNativeAdWrapper implements ZjNativeAd {
    /**
     * 原头条广告对象
     */
    TTNativeExpressAd expressAd;
    /**
     * Activity
     */
    Activity activity;
    /**
     * 广告展示View
     */
    private View view;

    /**
     * Receives render success, render failure and close; while it is null, those events are
     * dropped.
     */
    FeedFullVideoAdInteractionListener interactionListener;

    public ExpressNativeAdWrapper(Activity activity, TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
        this.activity = activity;
    }

    @Override
    public void setExpressInteractionListener(final FeedFullVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean b) {

    }

    @Override
    public View getExpressAdView() {
        // Returns null when no ad is wrapped or the SDK call throws, and render treats null as a
        // render failure.
        if (expressAd != null) {
            try {
                return expressAd.getExpressAdView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void render(final ViewGroup frameLayout) {
        try {
            // The dislike callback reads the field view rather than a local, so it removes
            // whichever view the latest render attached.
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    if (view != null && view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (interactionListener != null) {
                        interactionListener.onZjAdClose();
                    }
                }

                @Override
                public void onCancel() {
                }
            });

            view = getExpressAdView();
            if (view != null) {
                // The container's old children are cleared and the view is detached from any
                // earlier parent first, because Android rejects adding a view that already has a
                // parent.
                frameLayout.removeAllViews();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frameLayout.addView(view);
                if (interactionListener != null) {
                    // Success is reported as soon as the view is attached, with a null view and
                    // zero sizes, without waiting for any SDK render callback.
                    interactionListener.onRenderSuccess(null, 0, 0);
                }
                return;
            } else {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, new ZjAdError(999000, "-112-1"));
                }
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw, since both branches above return; the two error
        // strings tell the null-view case apart from the exception case.
        if (interactionListener != null) {
            interactionListener.onRenderFail(null, new ZjAdError(999000, "-112-2"));
        }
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
    public void onZjAdError(ZjAdError error) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onZjVideoPlayListener(FeedVideoPlayListener videoPlayListener) {

    }
}
