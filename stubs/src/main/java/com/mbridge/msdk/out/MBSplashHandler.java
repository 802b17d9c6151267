package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the MTG ad SDK's splash ad. preLoad answers on the main looper: loaded, or
 * onLoadFailed for an empty unit id. show puts the placeholder (the word "MTG" on a solid shape)
 * into the container and fires onShowSuccessed; a click on it fires onAdClicked; SHOW_TIME later it
 * is removed and onDismiss fires.
 */
public class MBSplashHandler {
    public interface SplashListener {
        void onLoadSuccessed();

        void onLoadFailed(int code, String msg);

        void onShowSuccessed();

        void onAdClicked();

        void onDismiss();
    }

    /**
     * How long the splash shows, in milliseconds.
     */
    static final long SHOW_TIME = 5000;

    private final Activity activity;
    private final String unitId;
    private SplashListener listener;

    public MBSplashHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setSplashListener(SplashListener listener) {
        this.listener = listener;
    }

    public void preLoad() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onLoadFailed(4001, "unitId is empty");
            } else {
                listener.onLoadSuccessed();
            }
        });
    }

    public void show(final ViewGroup container) {
        final TextView ad = MBAdView.shape(activity);
        ad.setOnClickListener(v -> listener.onAdClicked());
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onShowSuccessed();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(ad);
            listener.onDismiss();
        }, SHOW_TIME);
    }
}
