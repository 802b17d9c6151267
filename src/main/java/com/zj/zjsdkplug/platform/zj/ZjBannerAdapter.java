/*
 * Shows an in-house banner built from the entry's own data, with no network request at load time.
 * start() reports a load at once when the entry has an image URL, and a failure otherwise. load()
 * then puts the creative's image view into the container. The creative's show, click and error
 * callbacks are passed on to slotConfig.
 */
package com.zj.zjsdkplug.platform.zj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * In-house (ZJ) banner: the entry's creative, put into the container by load().
 */
public class ZjBannerAdapter extends ActivityAdSlot implements ZjCreative.Listener {

    private final ZjCreative creative;

    /**
     * hostPosId is the host's position id; the creative needs only the entry.
     */
    public ZjBannerAdapter(AdManager adManager, Activity activity, AdEventListener listener, BannerListener slotConfig, ViewGroup container, BannerConfig slotListener, String hostPosId) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
        this.creative = new ZjCreative(listener, hostPosId);
    }

    @Override
    public void start() {
        // Loading only checks that an image URL is present; the image itself is fetched when
        // load() builds the view.
        if (creative.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999000, "image is empty");
        } else {
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void load() {
        // Cleared so that repeated load() calls leave a single banner view.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(creative.createView(activity, this), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onShow() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onClick() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onError(int code, String msg) {
        // An image download failure arrives here as an ad error, after the load has already been
        // reported as successful.
        slotConfig.onAdError(listener, code, msg, true);
    }
}
