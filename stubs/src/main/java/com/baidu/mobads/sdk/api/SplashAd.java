package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu ad SDK's splash ad. load answers on the main looper with onADLoaded, or
 * onAdFailed for an empty ad place id. show puts the placeholder into the container; once it is
 * shown (attached to a window) onAdPresent fires; a click on it fires onAdClick, its close control
 * removes it and fires onAdDismissed.
 */
public class SplashAd {
    public interface SplashAdListener {
        void onADLoaded();

        void onAdFailed(String reason);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }

    private final Context context;
    private final String posId;
    private final SplashAdListener listener;

    public SplashAd(Context context, String posId, SplashAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(Placeholder.NO_PLACE_ID_MSG);
            } else {
                listener.onADLoaded();
            }
        });
    }

    public void show(ViewGroup container) {
        final FrameLayout frame = new FrameLayout(context);
        Placeholder.fill(frame, v -> listener.onAdClick(), v -> {
            Placeholder.remove(frame);
            listener.onAdDismissed();
        });
        container.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Placeholder.whenShown(frame, listener::onAdPresent);
    }
}
