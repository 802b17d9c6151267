/*
 * Receives VoiceRedAdapter's events, each paired with its AdEventListener, and answers its
 * reward-worth queries.
 */
package com.zj.zjsdkplug.base.callback;

import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * The voice red-packet ad's callback.
 */
public interface RedAdCallback {
    /**
     * The worth of a reward of this type and amount, as the host gives it.
     */
    float getRewardAmount(int type, int amount);

    void onStart(AdEventListener listener);

    /**
     * VoiceRedAdapter passes true for report in both of its error paths.
     */
    void onError(AdEventListener listener, int code, String msg, boolean report);

    void onLoaded(AdEventListener listener, AdSlotBase slot);

    void onShow(AdEventListener listener);

    /**
     * rewardType and rewardNum arrive as the SDK gave them.
     */
    void onReward(AdEventListener listener, int rewardType, int rewardNum);

    void onClose(AdEventListener listener);
}
