package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MTG ad SDK's reward video. load answers on the main looper with
 * onVideoLoadSuccess, or onVideoLoadFail(1001, ...) for an empty unit id. show puts the placeholder
 * (the word "MTG" on a solid green shape) over the activity's content and fires onAdShow, then
 * onVideoComplete on the main looper; a click on it fires onVideoAdClicked, its close control (tag
 * "close") removes it and fires onAdClose, rewarded when the video completed.
 */
public class MBRewardVideoHandler {
    public interface RewardVideoListener {
        void onVideoLoadSuccess();

        void onVideoLoadFail(int code, String msg);

        void onAdShow();

        void onVideoAdClicked();

        void onVideoComplete();

        void onAdClose(boolean rewarded);
    }

    private final Activity activity;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean completed;

    public MBRewardVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onVideoLoadFail(1001, "unitId is empty");
            } else {
                listener.onVideoLoadSuccess();
            }
        });
    }

    public void show() {
        completed = false;
        final FrameLayout frame = new FrameLayout(activity);
        TextView ad = MBAdView.shape(activity);
        ad.setOnClickListener(v -> listener.onVideoAdClicked());
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = MBAdView.close(activity);
        close.setOnClickListener(v -> {
            if (frame.getParent() == null) {
                return;
            }
            ((ViewGroup) frame.getParent()).removeView(frame);
            listener.onAdClose(completed);
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            completed = true;
            listener.onVideoComplete();
        });
    }
}
