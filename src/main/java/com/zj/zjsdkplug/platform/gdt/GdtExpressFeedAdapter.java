/*
 * Requests a batch of unified native ads for the slot's position and wraps each delivered ad in a
 * FeedFullVideoAdView. start() builds a NativeUnifiedAD for the entry's posId and asks for
 * slotListener.adCount ads. The SDK then calls onADLoaded or onNoAD, and each reports success or
 * failure to the AdManager. loadAds() has something to wrap only after onADLoaded has stored a
 * non-empty list, and isLoading turns true at that same moment.
 */
package com.zj.zjsdkplug.platform.gdt;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.config.ExpressFeedConfig;
import com.zj.zjsdkplug.base.listener.ExpressFeedListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.FeedFullVideoSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.nativead.FeedFullVideoAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通 全屏视频信息流: loads the asked number of unified native ads; each one is shown by a
 * FeedFullVideoAdView.
 */
public class GdtExpressFeedAdapter extends FeedFullVideoSlot implements NativeADUnifiedListener {

    /**
     * Set only by a non-empty onADLoaded and null until then, which is why loadAds() returns an
     * empty list before a successful load.
     */
    private List<NativeUnifiedADData> adDataList;

    public GdtExpressFeedAdapter(AdManager adManager, Activity activity, AdEventListener listener, ExpressFeedListener slotConfig, ExpressFeedConfig slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
    }

    @Override
    public void start() {
        // Cleared first so that a restarted request does not look loaded while it is still
        // pending.
        isLoading = false;
        try {
            NativeUnifiedAD unifiedAD = new NativeUnifiedAD(activity, listener.posId, this);
            unifiedAD.loadData(slotListener.adCount);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable thrown by the constructor or by loadData becomes a load failure with a
            // fixed code, so nothing escapes start().
            adManager.onAdLoadFailed(listener, 999000, "-57");
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null or empty list counts as a failure, so onAdLoaded is never reported without at
        // least one ad to wrap.
        if (list != null && list.size() > 0) {
            adDataList = list;
            isLoading = true;
            adManager.onAdLoaded(listener, this);
        } else {
            adManager.onAdLoadFailed(listener, 999986, "adList is empty");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        adManager.onAdLoadFailed(listener, adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * One view per loaded ad; empty before a load.
     */
    @Override
    public List<ZjExpressFeedFullVideoAd> loadAds() {
        List<ZjExpressFeedFullVideoAd> ads = new ArrayList<>();
        if (adDataList != null) {
            for (NativeUnifiedADData adData : adDataList) {
                // The download confirm listener is attached to each ad before its view is built,
                // and only when the options ask for the download frame; otherwise none is set
                // here.
                if (listener.options.useDownloadFrame()) {
                    adData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                // Each call builds new views, so calling loadAds() twice wraps the same ad data in
                // two views.
                ads.add(new FeedFullVideoAdView(activity, adData));
            }
        }
        return ads;
    }

    /**
     * Passes the host's resume on to each ad.
     */
    @Override
    public void onAdsLoaded(List<ZjExpressFeedFullVideoAd> ads) {
        if (ads != null) {
            for (ZjExpressFeedFullVideoAd ad : ads) {
                ad.onResume();
            }
        }
    }
}
