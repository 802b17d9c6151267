package com.volice.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the volice ad SDK's voice ad, where the user reads the ad's line aloud for a
 * reward. load answers on the main looper with onLoaded, or onError(40001, ...) for an empty
 * position id and onError(40002, ...) without a user id. show puts the placeholder (the word
 * "volice" and the reward's worth, which it asks the app for, on a solid red shape) over the
 * activity's content and fires onShow, then onReward on the main looper; its close control (tag
 * "close") removes it and fires onClose.
 */
public class VoliceAd {
    /**
     * The reward's type; its amount is ten per character of the position id.
     */
    public static final int REWARD_TYPE = 1;

    public interface Listener {
        /**
         * The worth of the reward to show the user.
         */
        float getRewardAmount(int type, int amount);

        void onLoaded();

        void onError(int code, String msg);

        void onShow();

        void onReward(int type, int amount);

        void onClose();
    }

    private final Activity activity;
    private final String posId;
    private final Listener listener;
    private String userId;
    /** The app's own data for this ad; the stand-in only keeps it. */
    private String extra;

    public VoliceAd(Activity activity, String posId, Listener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(40001, "posId is empty");
            } else if (userId == null || userId.isEmpty()) {
                listener.onError(40002, "userId is empty");
            } else {
                listener.onLoaded();
            }
        });
    }

    public void show() {
        final int amount = 10 * posId.length();
        final FrameLayout frame = new FrameLayout(activity);
        TextView ad = new TextView(activity);
        ad.setText("volice +" + listener.getRewardAmount(REWARD_TYPE, amount));
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(200, 30, 40));
        ad.setGravity(Gravity.CENTER);
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTag("close");
        close.setOnClickListener(v -> {
            if (frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
                listener.onClose();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onShow();
        new Handler(Looper.getMainLooper()).post(() -> listener.onReward(REWARD_TYPE, amount));
    }
}
