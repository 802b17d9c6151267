package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the Baidu ad SDK's interstitial. loadAd answers on the main looper with onAdReady,
 * or onAdFailed for an empty ad place id. showAd puts the placeholder over the activity and fires
 * onAdPresent; a click on it fires onAdClick, its close control removes it and fires onAdDismissed.
 */
public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private InterstitialAdListener listener;
    private View shown;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(Placeholder.NO_PLACE_ID_MSG);
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        shown = Placeholder.showOn(activity, v -> {
            if (listener != null) listener.onAdClick(this);
        }, v -> {
            Placeholder.remove(shown);
            if (listener != null) listener.onAdDismissed();
        });
        Placeholder.post(() -> {
            if (listener != null) listener.onAdPresent();
        });
    }

    /** Removes a shown placeholder; no callbacks follow. */
    public void destroy() {
        Placeholder.remove(shown);
        listener = null;
    }
}
