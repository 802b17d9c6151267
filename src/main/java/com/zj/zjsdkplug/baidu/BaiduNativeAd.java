/*
 * Requests one Baidu feed ad for a native-data slot and hands it to the SDK as platform-neutral ad
 * data. start works out request sizes from the activity's screen and asks a new BaiduNativeManager
 * to load, with this object as the listener. The Baidu callbacks then report success or failure to
 * adManager. Once onNativeLoad has stored the first response and set isLoading, loadNativeAd wraps
 * that response in a BaiduNativeAdDataAdapter, so callers read its title, images and events
 * through ZjNativeAdData.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdkplug.base.listener.NativeDataAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.NativeDataSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.util.DisplayUtils;

import java.util.List;

public class BaiduNativeAd extends NativeDataSlot implements BaiduNativeManager.FeedAdListener {
    private XAdNativeResponse nativeResponse;
    /**
     * The platform entry (the base's listener).
     */
    private final AdEventListener eventListener;

    public BaiduNativeAd(AdManager adManager, Activity activity, AdEventListener eventListener, NativeDataAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, eventListener, slotConfig, slotListener);
        this.eventListener = eventListener;
    }

    @Override
    public void start() {
        // Cleared first so a flag left from an earlier load does not carry over; onNativeLoad sets
        // it again only on success.
        isLoading = false;
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // Width is the screen width less 160 pixels, e.g. 1080 - 160 = 920; the height is 200
            // dp converted with the screen density by DisplayUtils.
            int adWidth = dm.widthPixels - 160;
            int adHeight = DisplayUtils.dpToPx(dm.density, 200.0F);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(4)
                    .setWidth(adWidth)
                    .setHeight(adHeight)
                    .build();

            BaiduNativeManager nativeManager = new BaiduNativeManager(activity, eventListener.posId);
            nativeManager.loadFeedAd(requestParameters, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(eventListener, 999000, "-31");
            }
        }
    }

    @Override
    public ZjNativeAdData loadNativeAd() {
        try {
            // Built from whatever nativeResponse holds; if no load has succeeded it is null and
            // the adapter's getters fall back to empty defaults. The download-frame option and the
            // slot's sound flag pass through to click registration and video muting.
            ZjNativeAdDataAdapter adapter = new BaiduNativeAdDataAdapter(activity, nativeResponse, eventListener.options.useDownloadFrame(), slotListener.videoSoundEnable);
            return new ZjNativeAdData(adapter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> adList) {
        if (adList != null && adList.size() > 0) {
            try {
                // Only the first response is used. A response that is not an XAdNativeResponse
                // throws here and falls through to the empty-data failure below.
                nativeResponse = (XAdNativeResponse) adList.get(0);
                if (adManager != null) {
                    isLoading = true;
                    adManager.onAdLoaded(eventListener, this);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for a null or empty list or a failed cast; with no adManager, neither the
        // success nor the failure callback is sent.
        if (adManager != null) {
            adManager.onAdLoadFailed(eventListener, 10500, "广告数据为空");
        }
    }

    @Override
    public void onNativeFail(int reasonCode, String message) {
        if (adManager != null) {
            adManager.onAdLoadFailed(eventListener, reasonCode, message);
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        if (adManager != null) {
            adManager.onAdLoadFailed(eventListener, 10000, "视频下载失败");
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNoAd(int reason, String message) {
        if (adManager != null) {
            adManager.onAdLoadFailed(eventListener, reason, message);
        }
    }
}
