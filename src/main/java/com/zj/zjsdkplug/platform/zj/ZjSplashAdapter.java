/*
 * Shows the entry's own creative as a splash, without a third-party platform. start reports to the
 * manager whether the creative has an image. show then places the creative's view in the
 * container. The creative calls back onShow, onClick and onError, and each is passed to
 * slotConfig. onShow also schedules the time-over callback, so start must come before show, and
 * show needs a non-null container.
 */
package com.zj.zjsdkplug.platform.zj;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * In-house (ZJ) splash: the entry's creative, shown in the container for SHOW_TIME, then its time
 * is over.
 */
public class ZjSplashAdapter extends SplashSlot implements ZjCreative.Listener {
    /**
     * Milliseconds from the creative reporting itself shown to onAdTimeOver: 5000 ms, that is 5 s.
     */
    private static final long SHOW_TIME = 5000;

    private final ZjCreative creative;

    /**
     * hostPosId is the host's position id; the creative passes it on with a click.
     */
    public ZjSplashAdapter(AdManager adManager, Activity activity, AdEventListener listener, SplashAdInfo slotConfig, ViewGroup container, SplashAdCallback slotListener, String hostPosId) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
        this.creative = new ZjCreative(listener, hostPosId);
    }

    @Override
    public void start() {
        // An empty creative fails at load time, so show is never reached with nothing to draw.
        if (creative.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999000, "image is empty");
        } else {
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void show(ViewGroup container) {
        if (container == null) {
            slotConfig.onAdError(listener, 999998, "container must not be null", true);
            return;
        }
        this.container = container;
        // Clearing first leaves the creative as the container's only child, filling it at
        // match-parent size.
        container.removeAllViews();
        container.addView(creative.createView(activity, this), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onShow() {
        slotConfig.onAdShow(listener);
        // The timer runs on the main looper, so onAdTimeOver arrives on the main thread whatever
        // thread onShow ran on. Nothing here cancels it, so a click or an error does not stop it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                slotConfig.onAdTimeOver(listener);
            }
        }, SHOW_TIME);
    }

    @Override
    public void onClick() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onError(int code, String msg) {
        slotConfig.onAdError(listener, code, msg, true);
    }
}
