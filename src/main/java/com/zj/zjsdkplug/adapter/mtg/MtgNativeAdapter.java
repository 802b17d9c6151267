/*
 * Wraps an MBNativeHandler for one placement and gives the host the first loaded campaign through
 * the ZjNativeAdDataAdapter getters. start builds the handler for listener.posId and loads it.
 * onAdLoaded then stores the campaign and reports to adManager, after which loadNativeAd yields
 * data and bindAdToView registers the host's views. Click and impression callbacks go to whichever
 * event listener the host set, and the text getters read the campaign unchecked, so they need a
 * successful load first.
 */
package com.zj.zjsdkplug.adapter.mtg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.MBNativeHandler;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.NativeDataAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.NativeDataSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.Collections;
import java.util.List;

/**
 * MTG native ad: loads one campaign and hands it to the host as native data to render.
 */
public class MtgNativeAdapter extends NativeDataSlot implements MBNativeHandler.NativeAdListener, ZjNativeAdDataAdapter {
    /**
     * Created anew by every start, and bindAdToView uses it, so start must have run first.
     */
    private MBNativeHandler handler;
    /**
     * Holds the first campaign of the last successful load, and the getters dereference it without
     * a null check.
     */
    private MBNativeHandler.Campaign campaign;
    /**
     * Set by the host; click and impression events are dropped while it is null.
     */
    private ZjNativeAdEventListener eventListener;

    public MtgNativeAdapter(AdManager adManager, Activity activity, AdEventListener listener, NativeDataAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        // Cleared before the request so that a reused slot does not count as loaded until
        // onAdLoaded sets the flag again.
        isLoading = false;
        try {
            handler = new MBNativeHandler(activity, listener.posId);
            handler.setAdListener(this);
            handler.load();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while building or starting the handler becomes load failure 999000
            // instead of reaching the caller.
            adManager.onAdLoadFailed(listener, 999000, "mtg load error");
        }
    }

    @Override
    public void onAdLoaded(List<MBNativeHandler.Campaign> campaigns) {
        // A null or empty list is failure 999986, and of a non-empty list only element 0 is kept,
        // so three campaigns yield one ad.
        if (campaigns != null && campaigns.size() > 0) {
            campaign = campaigns.get(0);
            // Marks the slot loaded, although loadNativeAd checks campaign rather than this flag.
            isLoading = true;
            adManager.onAdLoaded(listener, this);
        } else {
            adManager.onAdLoadFailed(listener, 999986, "adList is empty");
        }
    }

    @Override
    public void onAdLoadError(int code, String msg) {
        // The SDK's code and message pass through unchanged.
        adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onAdClick(MBNativeHandler.Campaign campaign) {
        if (eventListener != null) {
            eventListener.onZjAdClicked();
        }
    }

    @Override
    public void onLoggingImpression(MBNativeHandler.Campaign campaign) {
        if (eventListener != null) {
            eventListener.onZjAdShown();
        }
    }

    /**
     * Null until a campaign has loaded.
     */
    @Override
    public ZjNativeAdData loadNativeAd() {
        // Each call wraps this same adapter in a new ZjNativeAdData, so all the wrappers share one
        // campaign and one event listener.
        return campaign == null ? null : new ZjNativeAdData(this);
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        // Needs start and a load first, because handler and campaign are used unchecked. The
        // handler then reports clicks and impressions back through onAdClick and
        // onLoggingImpression.
        handler.registerView(container.getContainer(), clickViews, campaign);
    }

    /**
     * An image ad: there is no video to bind.
     */
    @Override
    public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener listener) {
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    /**
     * 4: one image with its texts.
     */
    @Override
    public int getAdPatternType() {
        return 4;
    }

    @Override
    public String getTitle() {
        return campaign.getAppName();
    }

    @Override
    public String getDesc() {
        return campaign.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return campaign.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return campaign.getImageUrl();
    }

    @Override
    public List<String> getImgList() {
        // Returns a one-element list holding the same URL as getImgUrl.
        return Collections.singletonList(campaign.getImageUrl());
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public String getCTAText() {
        return campaign.getAdCall();
    }

    /**
     * The campaign tells no price, score, downloads, video or size: these are 0.
     */
    @Override
    public double getAppPrice() {
        return 0;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public long getDownloadCount() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public int getPictureWidth() {
        return 0;
    }

    @Override
    public int getPictureHeight() {
        return 0;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }
}
