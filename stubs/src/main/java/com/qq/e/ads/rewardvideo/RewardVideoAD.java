package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.HashMap;

/**
 * Stand-in for the gdt ad SDK's reward video. loadAD answers on the main looper (load, then
 * cached). showAD puts the placeholder over the activity's content and fires show and expose at
 * once, then reward and video complete on the main looper; its "×" removes it and fires close.
 */
public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean shown;
    private View view;

    /**
     * volumeOn is ignored: the stand-in video has no sound.
     */
    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        shown = false;
        StandIn.post(() -> {
            // Only an empty id fails here, whereas the real SDK loads over the network and may
            // find no ad.
            AdError error = StandIn.checkPosId(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        }, 0);
    }

    public boolean hasShown() {
        return shown;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    /**
     * The price grows with the length of the position id: 100 per character.
     */
    public int getECPM() {
        return 100 * posId.length();
    }

    public void showAD() {
        showAD(activity);
    }

    public void showAD(final Activity activity) {
        shown = true;
        view = StandIn.placeholder(activity, v -> {
            listener.onADClick();
            StandIn.download(activity, posId, downloadConfirmListener, null);
        }, v -> close());
        // The placeholder covers this activity's content, whereas the real SDK plays the video in
        // an activity of its own.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onADShow();
        listener.onADExpose();
        StandIn.post(() -> {
            listener.onReward(new HashMap<String, Object>());
            listener.onVideoComplete();
        }, 0);
    }

    private void close() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADClose();
        }
    }
}
