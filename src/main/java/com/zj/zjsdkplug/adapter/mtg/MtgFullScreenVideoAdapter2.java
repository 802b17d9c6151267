/*
 * Reuses the parent's load, show and event handling and changes only which SDK callback calls
 * loaded.
 */
package com.zj.zjsdkplug.adapter.mtg;

import android.app.Activity;

import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG 全屏视频 (type 2): loaded as soon as the ad is known; the video streams when shown instead
 * of being downloaded first.
 */
public class MtgFullScreenVideoAdapter2 extends MtgFullScreenVideoAdapter {

    public MtgFullScreenVideoAdapter2(AdManager adManager, Activity activity, AdEventListener listener, InterstitialAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void onLoadSuccess() {
        // The ad counts as ready here, so the manager may receive it before its video is
        // downloaded.
        loaded();
    }

    /**
     * Left empty so the ad is not reported ready a second time when the video finishes
     * downloading.
     */
    @Override
    public void onVideoLoadSuccess() {
    }
}
