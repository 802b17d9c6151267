/*
 * Requests an MTG banner view for the entry's position and, once the SDK reports success, places
 * it into the slot's container. start() creates the view, registers this adapter as its listener
 * and loads it. onLoadSuccessed sets isLoading and reports the load, and load() requires that flag
 * before adding the view. Impression, click and close are passed on to slotConfig, and close also
 * takes the view out of the container.
 */
package com.zj.zjsdkplug.platform.mtg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBBannerView;
import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * MTG banner: the banner view is loaded off screen and put into the container by load().
 */
public class MtgBannerAdapter extends ActivityAdSlot implements MBBannerView.BannerAdListener {
    private MBBannerView bannerView;

    public MtgBannerAdapter(AdManager adManager, Activity activity, AdEventListener listener, BannerListener slotConfig, ViewGroup container, BannerConfig slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    @Override
    public void start() {
        // Reset so a new start() counts as not loaded until the SDK confirms again.
        isLoading = false;
        try {
            bannerView = new MBBannerView(activity, listener.posId);
            bannerView.setBannerAdListener(this);
            bannerView.load();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable from creating or loading the view becomes a load failure with a fixed
            // code.
            adManager.onAdLoadFailed(listener, 999000, "MTG banner request failed");
        }
    }

    @Override
    public void load() {
        // With no view or no successful load yet, an error with a fixed code is reported and the
        // container is left untouched.
        if (bannerView == null || !isLoading) {
            slotConfig.onAdError(listener, 999001, "\u5e7f\u544a\u5c1a\u672a\u52a0\u8f7d\u6210\u529f", true);
            return;
        }
        // Cleared before adding, so a repeated load() leaves only this banner in the container.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLoadSuccessed() {
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onLogImpression() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onClick() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onCloseBanner() {
        // The view is removed before the close is reported, so the banner is already gone when
        // listeners hear of it.
        container.removeView(bannerView);
        slotConfig.onAdClosed(listener);
    }
}
