package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/**
 * Stand-in for the gdt ad SDK's banner view. loadAD answers on the main looper: onNoAD for an
 * empty position id, else the placeholder (with its "×") goes into this view and onADReceive
 * fires. Each time the loaded view is attached to a window (shown) onADExposure fires; a click on
 * it fires onADClicked, its "×" onADClosed (the caller removes the view).
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.checkPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(StandIn.placeholder(getContext(), v -> listener.onADClicked(), v -> listener.onADClosed()),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADReceive();
        }, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            StandIn.post(listener::onADExposure, 0);
        }
    }
}
