package com.baidu.mobads.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Baidu ad SDK's reward video: the full-screen video's load and show, and once
 * the video has played, onRewardVerify(true) on the main looper.
 */
public class RewardVideoAd extends FullScreenVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(activity, posId, listener, useSurfaceView);
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Placeholder.post(() -> listener.onRewardVerify(true));
    }

    public interface RewardVideoAdListener extends FullScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
