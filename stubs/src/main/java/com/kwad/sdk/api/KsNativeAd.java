package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.zj.standin.PlaceholderImage;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ks ad SDK's native ad, its data made from the position id: an odd id gives a
 * video app ad (material 1, interaction 1), an even one an image ad (material 2, interaction 2);
 * its image and icon are the stand-ins' placeholder.
 * Registering views makes them clickable (onAdClicked) and fires onAdShow on the main looper; the
 * video view plays (start, then complete) once shown.
 */
public class KsNativeAd {
    private final long posId;
    private AdInteractionListener interactionListener;
    private VideoPlayListener videoPlayListener;
    private View videoView;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayComplete();
    }

    /**
     * In this stub the kind of ad, its texts, score and eCPM all come from the position id, and
     * the icon and image from a placeholder. The ks ad SDK fills these from the ad it received.
     * For example, posId 7 is odd, so it gives a video ad, with a score of 7 % 5 + 1 = 3 and an
     * eCPM of 7.
     */
    private boolean isVideo() {
        return posId % 2 == 1;
    }

    public int getMaterialType() {
        return isVideo() ? 1 : 2;
    }

    public int getInteractionType() {
        return isVideo() ? 1 : 2;
    }

    public String getAppName() {
        return "ks app " + posId;
    }

    public String getProductName() {
        return "ks product " + posId;
    }

    public String getAdDescription() {
        return "ks ad " + posId;
    }

    public String getAppIconUrl() {
        return PlaceholderImage.url(KsAdSDK.context);
    }

    public String getActionDescription() {
        return isVideo() ? "download" : "open";
    }

    public String getAppDownloadCountDes() {
        return String.valueOf(posId % 10000);
    }

    public int getAppScore() {
        return (int) (posId % 5) + 1;
    }

    public int getECPM() {
        return (int) (posId % 1000);
    }

    public int getVideoWidth() {
        return isVideo() ? 1080 : 0;
    }

    public int getVideoHeight() {
        return isVideo() ? 1920 : 0;
    }

    public int getVideoDuration() {
        return isVideo() ? 15 : 0;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(PlaceholderImage.url(KsAdSDK.context)));
    }

    public void registerViewForInteraction(Activity activity, ViewGroup adView, Map<View, Integer> clickViews, AdInteractionListener listener) {
        register(clickViews.keySet(), listener);
    }

    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, AdInteractionListener listener) {
        register(clickViews, listener);
    }

    private void register(Collection<View> clickViews, final AdInteractionListener listener) {
        interactionListener = listener;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(this::click);
            }
        }
        KsAdView.later(() -> listener.onAdShow(this));
    }

    private void click(View view) {
        if (interactionListener != null) {
            interactionListener.onAdClicked(view, this);
        }
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /**
     * The ad's video (one view per ad), or null for an image ad.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        // The play config is ignored in this stub, unlike the ks ad SDK, which applies its
        // settings, such as sound, to the video.
        if (videoView == null && isVideo()) {
            videoView = new KsAdView(context, this::play, this::click);
        }
        return videoView;
    }

    private void play() {
        final VideoPlayListener listener = videoPlayListener;
        if (listener != null) {
            listener.onVideoPlayStart();
            KsAdView.later(listener::onVideoPlayComplete);
        }
    }
}
