package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the Baidu ad SDK's express interstitial. load answers on the main looper with
 * onADLoaded, or onAdFailed for an empty ad place id. show puts the placeholder over the activity
 * and fires onADExposed; a click on it fires onAdClick, its close control removes it and fires
 * onAdClose.
 */
public class ExpressInterstitialAd {
    private final String posId;
    private ExpressInterstitialListener listener;
    private View shown;

    public ExpressInterstitialAd(Activity activity, String posId) {
        this.posId = posId;
    }

    /** The stand-in downloads no app, so it shows no download dialog frame. */
    public void setDialogFrame(boolean dialogFrame) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(Placeholder.NO_PLACE_ID, Placeholder.NO_PLACE_ID_MSG);
            } else {
                listener.onADLoaded();
            }
        });
    }

    public void show(Activity activity) {
        shown = Placeholder.showOn(activity, v -> {
            if (listener != null) listener.onAdClick();
        }, v -> {
            Placeholder.remove(shown);
            if (listener != null) listener.onAdClose();
        });
        Placeholder.post(() -> {
            if (listener != null) listener.onADExposed();
        });
    }

    /** Removes a shown placeholder; no callbacks follow. */
    public void destroy() {
        Placeholder.remove(shown);
        listener = null;
    }
}
