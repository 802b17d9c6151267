package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MTG ad SDK's banner view. load answers on the main looper: onLoadFailed for an
 * empty unit id, else the placeholder (the word "MTG" on a solid shape, with a "×" close control)
 * goes into this view and onLoadSuccessed fires. Each time the loaded view is attached to a window
 * (shown) onLogImpression fires; a click on it fires onClick, its "×" onCloseBanner (the caller
 * removes the view).
 */
public class MBBannerView extends FrameLayout {
    public interface BannerAdListener {
        void onLoadSuccessed();

        void onLoadFailed(int code, String msg);

        void onLogImpression();

        void onClick();

        void onCloseBanner();
    }

    private final String unitId;
    private BannerAdListener listener;

    public MBBannerView(Activity activity, String unitId) {
        super(activity);
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * No banner is fetched in this stub: one main-looper post decides on the unit id alone, unlike
     * the MTG SDK, which requests the banner from its server.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onLoadFailed(4001, "unitId is empty");
                return;
            }
            removeAllViews();
            TextView ad = MBAdView.shape(getContext());
            ad.setOnClickListener(v -> listener.onClick());
            addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView close = MBAdView.close(getContext());
            close.setOnClickListener(v -> listener.onCloseBanner());
            addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            listener.onLoadSuccessed();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLogImpression());
        }
    }
}
