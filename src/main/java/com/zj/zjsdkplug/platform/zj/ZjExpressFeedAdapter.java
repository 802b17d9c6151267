/*
 * Serves an in-house ad from the entry's own data as a one-item full video feed. start() reports a
 * load when the entry has an image URL, and a failure otherwise. loadAds() then returns a single
 * CreativeAd whose view is the creative's image. The CreativeAd forwards the creative's show,
 * click and error callbacks to whatever interaction listener the host has set. Video-related calls
 * do nothing, because the ad is an image.
 */
package com.zj.zjsdkplug.platform.zj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.base.config.ExpressFeedConfig;
import com.zj.zjsdkplug.base.listener.ExpressFeedListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.FeedFullVideoSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * In-house (ZJ) full video feed: one ad, the entry's creative.
 */
public class ZjExpressFeedAdapter extends FeedFullVideoSlot {

    private final ZjCreative creative;

    /**
     * posId is the host's position id; the creative passes it on with a click.
     */
    public ZjExpressFeedAdapter(AdManager adManager, Activity activity, AdEventListener listener, ExpressFeedListener slotConfig, ExpressFeedConfig slotListener, String posId) {
        super(adManager, activity, listener, slotConfig, slotListener);
        // The creative is read from the entry once, so later calls all use the same URLs.
        creative = new ZjCreative(listener, posId);
    }

    @Override
    public void start() {
        if (creative.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999000, "image is empty");
            return;
        }
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        List<ZjExpressFeedFullVideoAd> ads = new ArrayList<>();
        // Each call returns a new CreativeAd with its own view, so two calls create two
        // independent ads.
        ads.add(new CreativeAd());
        return ads;
    }

    /**
     * The creative's image as the ad's view; it tells show when drawn and click on a tap.
     */
    class CreativeAd implements ZjExpressFeedFullVideoAd, ZjCreative.Listener {
        /**
         * Built on the first getExpressAdView() call and reused, so render() and render(container)
         * both return the same view.
         */
        private View view;
        /**
         * Null until the host sets one; every callback below checks it and drops the event when it
         * is null.
         */
        private FeedFullVideoAdInteractionListener interactionListener;

        @Override
        public View getExpressAdView() {
            if (view == null) {
                view = creative.createView(activity, this);
            }
            return view;
        }

        @Override
        public void render() {
            if (interactionListener != null) {
                // Render success is reported with fixed dimensions of 1080 by 1920 rather than
                // measured ones, and only when a listener is set.
                interactionListener.onRenderSuccess(getExpressAdView(), 1080, 1920);
            }
        }

        @Override
        public void render(ViewGroup container) {
            // The container is cleared first, so the ad's view becomes its only child.
            container.removeAllViews();
            container.addView(getExpressAdView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        /**
         * An image: no video events.
         */
        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
        }

        @Override
        public void onShow() {
            // The second argument passed to the listener is always 0.
            if (interactionListener != null) {
                interactionListener.onAdShow(view, 0);
            }
        }

        @Override
        public void onClick() {
            if (interactionListener != null) {
                // As with show, the clicked view is the cached one and the second argument is
                // always 0.
                interactionListener.onAdClicked(view, 0);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (interactionListener != null) {
                // A failed image load becomes a render failure, wrapped in a ZjAdError carrying
                // the creative's code and message.
                interactionListener.onRenderFail(view, new ZjAdError(code, msg));
            }
        }
    }
}
