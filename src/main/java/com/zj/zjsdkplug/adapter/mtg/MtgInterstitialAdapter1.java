/*
 * Reuses MtgInterstitialAdapter0 unchanged except for isVideo, which this subclass overrides to
 * always answer true.
 */
package com.zj.zjsdkplug.adapter.mtg;

import android.app.Activity;

import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG video interstitial (params "type" 1); otherwise as type 0.
 */
public class MtgInterstitialAdapter1 extends MtgInterstitialAdapter0 {

    public MtgInterstitialAdapter1(AdManager adManager, Activity activity, AdEventListener listener, DrawAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    protected boolean isVideo() {
        // The answer is a constant, so every instance of this class counts as a video
        // interstitial, whatever the slot config holds.
        return true;
    }
}
