package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.internal.da;

/**
 * Stand-in for the Baidu ad SDK's full-screen video. load answers on the main looper with
 * onAdLoaded and onVideoDownloadSuccess, or onAdFailed for an empty ad place id. show puts the
 * placeholder over the activity and fires onAdShow then playCompletion; a click on it fires
 * onAdClick, its close control removes it and fires onAdClose(1).
 */
public class FullScreenVideoAd {
    private final Activity activity;
    private final String posId;
    private final FullScreenVideoAdListener listener;
    /** The ad product; callers set its download-confirm policy by reflection. */
    private final da mAdProd = new da();
    private boolean ready;
    private View shown;

    public FullScreenVideoAd(Activity activity, String posId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(Placeholder.NO_PLACE_ID_MSG);
                return;
            }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        shown = Placeholder.showOn(activity, v -> listener.onAdClick(), v -> {
            Placeholder.remove(shown);
            listener.onAdClose(1f);
        });
        Placeholder.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
        });
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onAdFailed(String reason);

        void playCompletion();
    }
}
