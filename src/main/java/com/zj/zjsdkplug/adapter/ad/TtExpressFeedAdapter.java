/*
 * Asks the TT SDK for adCount express ads and, once they arrive, gives the host one ExpressFeedAd
 * wrapper per ad through loadAds. start, onError and onNativeExpressAdLoad talk to the ad manager.
 * After that, each wrapper renders itself and passes its TT ad's render and interaction events to
 * whatever listener the host sets on it. isLoading turns true only when a non-empty list arrives.
 */
package com.zj.zjsdkplug.adapter.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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
 * 头条 全屏视频信息流: loads the asked number of express ads; each one renders itself.
 */
public class TtExpressFeedAdapter extends FeedFullVideoSlot implements TTAdNative.NativeExpressAdListener {

    /**
     * The whole list from the last successful load; null until then.
     */
    private List<TTNativeExpressAd> expressAds;

    public TtExpressFeedAdapter(AdManager adManager, Activity activity, AdEventListener listener, ExpressFeedListener slotConfig, ExpressFeedConfig slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(listener.posId)
                    .setSupportDeepLink(true)
                    .setAdCount(slotListener.adCount);
            // Without adSize, no accepted size is set on the request at all.
            if (slotListener.adSize != null) {
                builder.setExpressViewAcceptedSize(slotListener.adSize.getWidth(), slotListener.adSize.getHeight());
            }
            ttAdNative.loadNativeExpressAd(builder.build(), this);
        } catch (Throwable e) {
            // Throwable is caught, so any SDK error while building or sending the request ends as
            // a load failure.
            e.printStackTrace();
            adManager.onAdLoadFailed(listener, 999000, "-119");
        }
    }

    @Override
    public void onError(int code, String message) {
        adManager.onAdLoadFailed(listener, code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list counts as a failure, so onAdLoaded is never reached with zero ads.
        if (ads != null && ads.size() > 0) {
            expressAds = ads;
            isLoading = true;
            adManager.onAdLoaded(listener, this);
        } else {
            adManager.onAdLoadFailed(listener, 999986, "adList is empty");
        }
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        // Each call makes new wrappers, and each wrapper registers itself on its TT ad, so a
        // second call registers new wrappers on the same TT ads. Before a load this returns an
        // empty list, never null.
        List<ZjExpressFeedFullVideoAd> ads = new ArrayList<>();
        if (expressAds != null) {
            for (TTNativeExpressAd ad : expressAds) {
                ads.add(new ExpressFeedAd(ad));
            }
        }
        return ads;
    }

    /**
     * One TT express ad for the host: render and interaction events are passed on.
     */
    static class ExpressFeedAd implements ZjExpressFeedFullVideoAd, TTNativeExpressAd.ExpressAdInteractionListener {
        private final TTNativeExpressAd ad;
        /**
         * Set by the host and null until then; events that arrive before it is set are dropped.
         */
        private FeedFullVideoAdInteractionListener listener;

        ExpressFeedAd(TTNativeExpressAd ad) {
            this.ad = ad;
            // Registered at construction, so the TT ad reports to this wrapper from the moment the
            // host receives it.
            ad.setExpressInteractionListener(this);
        }

        @Override
        public View getExpressAdView() {
            return ad.getExpressAdView();
        }

        @Override
        public void render() {
            ad.render();
        }

        @Override
        public void render(ViewGroup container) {
            // Places the ad's view after clearing the container. It does not call render itself.
            container.removeAllViews();
            container.addView(ad.getExpressAdView());
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onDestroy() {
            // Releases the TT ad; the wrapper holds no other state to clean up.
            ad.destroy();
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * The express ad tells no video events.
         */
        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (listener != null) {
                listener.onAdClicked(view, type);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (listener != null) {
                listener.onAdShow(view, type);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (listener != null) {
                // The TT code and message are packed into a ZjAdError for the host.
                listener.onRenderFail(view, new ZjAdError(code, msg));
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        }
    }
}
