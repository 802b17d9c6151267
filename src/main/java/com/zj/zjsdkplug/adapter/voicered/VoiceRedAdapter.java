/*
 * Loads and shows a VoliceAd for one position, configured with the user id and extra given through
 * the setters before start. VoliceAd events are relayed to the RedAdCallback together with
 * listener, and the callback also answers the reward-worth query. The loaded flag allows one show
 * per successful load.
 */
package com.zj.zjsdkplug.adapter.voicered;

import android.app.Activity;

import com.volice.sdk.VoliceAd;
import com.zj.zjsdkplug.base.callback.RedAdCallback;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The volice platform's voice red-packet ad, for the user and extra data set before the load.
 */
public class VoiceRedAdapter extends AdSlotBase implements VoliceAd.Listener {
    private final Activity activity;
    private final RedAdCallback callback;
    private String userId;
    private String extra;
    private VoliceAd ad;
    /**
     * A loaded ad not shown yet.
     */
    private boolean loaded;

    public VoiceRedAdapter(Activity activity, RedAdCallback callback, AdEventListener listener) {
        this.activity = activity;
        this.callback = callback;
        // Stored in the inherited field, whose posId start reads.
        this.listener = listener;
    }

    /**
     * Takes effect only at the next start; an ad that is already built keeps the old value.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void start() {
        loaded = false;
        ad = new VoliceAd(activity, listener.posId, this);
        ad.setUserId(userId);
        ad.setExtra(extra);
        ad.load();
    }

    public void load() {
        // Behaves like start: each call builds a new VoliceAd and replaces any loaded one.
        start();
    }

    /**
     * Each loaded ad shows once.
     */
    public void show() {
        if (!loaded) {
            callback.onError(listener, 999001, "load the ad before showing it", true);
            return;
        }
        // Cleared before show, so a second call reports 999001 instead of showing again.
        loaded = false;
        ad.show();
    }

    @Override
    public float getRewardAmount(int type, int amount) {
        return callback.getRewardAmount(type, amount);
    }

    @Override
    public void onLoaded() {
        loaded = true;
        callback.onLoaded(listener, this);
    }

    @Override
    public void onError(int code, String msg) {
        // Every SDK error is passed on with report set to true.
        callback.onError(listener, code, msg, true);
    }

    @Override
    public void onShow() {
        callback.onShow(listener);
    }

    @Override
    public void onReward(int type, int amount) {
        callback.onReward(listener, type, amount);
    }

    @Override
    public void onClose() {
        callback.onClose(listener);
    }
}
