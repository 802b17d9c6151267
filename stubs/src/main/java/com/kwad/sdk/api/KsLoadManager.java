package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.LongFunction;

/**
 * Stand-in for the ks ad SDK's load manager. A load answers on the main looper: with the scene's
 * number of ads (at least one) when the position id is above zero, else with onError(40000, ...).
 * Content and feed pages come back at once (null for a position id of zero or below).
 */
public class KsLoadManager {
    /**
     * The error code of a load with a position id of zero or below.
     */
    public static final int ERROR_POS_ID = 40000;

    KsLoadManager() {
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, listener::onError, () -> listener.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener::onError, () -> listener.onFeedAdLoad(ads(scene, posId -> new KsFeedAd())));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        answer(scene, listener::onError, () -> listener.onDrawAdLoad(ads(scene, posId -> new KsDrawAd())));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener::onError, () -> {
            List<KsFullScreenVideoAd> ads = ads(scene, posId -> new KsFullScreenVideoAd());
            listener.onRequestResult(ads.size());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, listener::onError, () -> {
            List<KsInterstitialAd> ads = ads(scene, posId -> new KsInterstitialAd());
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, listener::onError, () -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, () -> listener.onRewardVideoAdLoad(ads(scene, posId -> new KsRewardVideoAd())));
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return scene.posId > 0 ? new KsContentPage() : null;
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return scene.posId > 0 ? new KsFeedPage() : null;
    }

    /**
     * Every load here is settled by the position id alone after one post to the main looper, with
     * no request made, unlike the ks ad SDK, which asks its ad server for ads and can fail for
     * reasons other than the id.
     */
    private static void answer(final KsScene scene, final BiConsumer<Integer, String> onError, final Runnable onAds) {
        KsAdView.later(() -> {
            if (scene.posId > 0) {
                onAds.run();
            } else {
                onError.accept(ERROR_POS_ID, "invalid posId " + scene.posId);
            }
        });
    }

    /**
     * This always yields adNum ads with a floor of one: adNum 0 gives one ad and adNum 3 gives
     * three. The SDK's count depends on what its server returns.
     */
    private static <T> List<T> ads(KsScene scene, LongFunction<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) {
            ads.add(make.apply(scene.posId));
        }
        return ads;
    }
}
