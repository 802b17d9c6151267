/*
 * Loads a Baidu feed ad and renders it in Baidu's own FeedNativeView inside the caller's container
 * for an express slot. The constructor creates one BaiduNativeManager for the position, and each
 * start reuses it to request an ad with this object as the listener. onNativeLoad keeps the first
 * response, sets isLoading and reports to adManager. load then builds the view, registers the
 * container for clicks and exposure, and hooks a dislike listener that clears and hides the
 * container. Load outcomes go to adManager, display outcomes to slotConfig.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class BdNativeExpressAdapter extends NativeExpressSlot implements BaiduNativeManager.FeedAdListener {
    private BaiduNativeManager nativeManager;
    /**
     * Read once from the download-frame option; it decides whether the container is registered as
     * a click view or as a creative view.
     */
    private final boolean clickContainer;
    private NativeResponse nativeResponse;
    /**
     * The entry this slot was built with (the base's listener).
     */
    private final AdEventListener eventListener;

    public BdNativeExpressAdapter(AdManager adManager, Activity activity, AdEventListener eventListener, ExpressAdCallback slotConfig, ViewGroup container, AdSettings slotListener) {
        super(adManager, activity, eventListener, slotConfig, container, slotListener);
        this.eventListener = eventListener;
        clickContainer = eventListener.options.useDownloadFrame();
        // If the manager cannot be created it stays null. start then throws, and the failure is
        // reported as a load failure.
        try {
            nativeManager = new BaiduNativeManager(activity, eventListener.posId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void start() {
        isLoading = false;
        try {
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(
                            eventListener.options.useDownloadFrame() ? 2 : 3)
                    .build();
            nativeManager.loadFeedAd(requestParameters, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(eventListener, 999000, "-33");
            }
        }
    }

    @Override
    public void load() {
        try {
            // Needs a stored response and isLoading set by onNativeLoad; load does not clear
            // isLoading, so calling it again rebuilds the view from the same response.
            if (nativeResponse != null && isLoading) {
                // The container is made visible again because a dislike hides it.
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                FeedNativeView feedNativeView = new FeedNativeView(activity);
                if (feedNativeView.getParent() != null) {
                    ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
                }
                // The cast expects the first response from onNativeLoad to be an
                // XAdNativeResponse; if it is not, the exception is caught below and reported as
                // 999000.
                feedNativeView.setAdData((XAdNativeResponse) nativeResponse);
                // Baidu's action button is hidden, while the dialog frame, region click and
                // download info follow the download-frame option.
                feedNativeView.changeViewLayoutParams(new StyleParams.Builder()
                        .setBrandFontTypeFace(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC))
                        .setShowActionButton(false)
                        .setShowDialogFrame(eventListener.options.useDownloadFrame())
                        .setRegionClick(eventListener.options.useDownloadFrame())
                        .setShowDownloadInfo(eventListener.options.useDownloadFrame())
                        .build());
                container.addView(feedNativeView);

                List<View> clickViews = new ArrayList<>();
                List<View> creativeViews = new ArrayList<>();
                if (clickContainer) {
                    clickViews.add(container);
                } else {
                    creativeViews.add(container);
                }
                nativeResponse.registerViewForInteraction(container,clickViews,creativeViews,new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onAdUnionClick() {

                    }

                    @Override
                    public void onADExposed() {
                        if (slotConfig != null) {
                            slotConfig.onAdShow(eventListener);
                        }
                    }

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onADExposureFailed(int reasonCode) {

                    }

                    @Override
                    public void onAdClick() {
                        if (slotConfig != null) {
                            slotConfig.onAdClicked(eventListener);
                        }
                    }
                });

                ((XAdNativeResponse) nativeResponse).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                    @Override
                    public void onDislikeClick() {
                        // A dislike empties and hides the container before reporting the close,
                        // and onAdClosed still runs when that cleanup throws.
                        if (container != null) {
                            try {
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        if (slotConfig != null) slotConfig.onAdClosed(eventListener);
                    }
                });
            } else {
                if (slotConfig != null) {
                    slotConfig.onAdError(eventListener, 999001, "广告尚未加载成功", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(eventListener, 999000, "-34", true);
            }
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list != null && list.size() > 0) {
            // Only the first entry is kept; nothing is cast here, so the type is first checked in
            // load.
            nativeResponse = list.get(0);
            if (adManager != null) {
                isLoading = true;
                adManager.onAdLoaded(eventListener, this);
                return;
            }
        }
        if (adManager != null) {
            adManager.onAdLoadFailed(eventListener, 10000, "adList is empty");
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
        // Unlike the other failure callbacks in this class, a material cache failure goes to
        // slotConfig as a display error rather than to adManager as a load failure.
        if (slotConfig != null) slotConfig.onAdError(eventListener, 10000, "物料缓存失败", true);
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
