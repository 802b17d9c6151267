/*
 * start builds a new UnifiedBannerView and loads it; onADReceive marks it ready and reports the
 * load to AdManager, and load then puts that view into the container. The inherited isLoading is
 * the ready mark and each start clears it, while show-time events go to slotConfig.
 */
package com.zj.zjsdkplug.platform.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 广点通 banner: the banner view is loaded off screen and put into the container by load().
 */
public class GdtBannerAdapter extends ActivityAdSlot implements UnifiedBannerADListener {
    private UnifiedBannerView bannerView;

    public GdtBannerAdapter(AdManager adManager, Activity activity, AdEventListener listener, BannerListener slotConfig, ViewGroup container, BannerConfig slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    @Override
    public void start() {
        isLoading = false;
        // Catching Throwable, not just Exception, turns even an error while building the view into
        // a 999000 load failure, so the waterfall moves on.
        try {
            bannerView = new UnifiedBannerView(activity, listener.posId, this);
            bannerView.loadAD();
        } catch (Throwable e) {
            e.printStackTrace();
            adManager.onAdLoadFailed(listener, 999000, "gdt banner request failed");
        }
    }

    @Override
    public void load() {
        if (bannerView == null || !isLoading) {
            slotConfig.onAdError(listener, 999001, "\u5e7f\u544a\u5c1a\u672a\u52a0\u8f7d\u6210\u529f", true);
            return;
        }
        // Clearing first means the banner fills the container alone, whatever was in it before.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onNoAD(AdError adError) {
        // GDT's own code and message pass on, and they reach the host if this was the last entry.
        adManager.onAdLoadFailed(listener, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void onADExposure() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onADClicked() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onADClosed() {
        // Only the banner is removed; the container stays visible.
        container.removeView(bannerView);
        slotConfig.onAdClosed(listener);
    }
}
