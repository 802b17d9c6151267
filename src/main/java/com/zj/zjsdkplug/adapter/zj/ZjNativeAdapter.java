/*
 * Gives the host an in-house ZjCreative as native ad data. start checks for an image and reports a
 * load or a failure to adManager, after which loadNativeAd wraps this adapter. bindAdToView puts
 * one click handler on every given click view, which notifies the event listener and opens the
 * creative's click URL through ClickRouter with hostPosId. It also posts a shown event to the
 * container. Only the image getters carry data: texts are empty strings and numbers are 0.
 */
package com.zj.zjsdkplug.adapter.zj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjsdk.ZjUser;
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
import com.zj.zjsdkplug.core.web.ClickRouter;
import com.zj.zjsdkplug.platform.zj.ZjCreative;

import java.util.Collections;
import java.util.List;

/**
 * In-house (ZJ) native ad: the entry's creative (image, click URL) handed to the host as native
 * data. It loads when the entry has an image; a click on a bound view opens the click URL.
 */
public class ZjNativeAdapter extends NativeDataSlot implements ZjNativeAdDataAdapter {
    private final ZjCreative creative;
    /**
     * The host's position id, passed on with the click.
     */
    private final String hostPosId;
    /**
     * Set by the host; clicks and shown events are skipped while it is null.
     */
    private ZjNativeAdEventListener eventListener;

    public ZjNativeAdapter(AdManager adManager, Activity activity, AdEventListener listener, NativeDataAdInfo slotConfig, AdSlotListener slotListener, String hostPosId) {
        super(adManager, activity, listener, slotConfig, slotListener);
        this.creative = new ZjCreative(listener, hostPosId);
        this.hostPosId = hostPosId;
    }

    @Override
    public void start() {
        // Reset first so that loadNativeAd returns null for an empty creative.
        isLoading = false;
        if (creative.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999000, "image is empty");
            return;
        }
        // The flag doubles as the loaded state that loadNativeAd checks.
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public ZjNativeAdData loadNativeAd() {
        // Returns a new wrapper on each call, all backed by this adapter and its single creative.
        return isLoading ? new ZjNativeAdData(this) : null;
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onZjAdClicked();
                }
                // Opened after the listener hears the click; a new ZjUser is built each time and
                // the last argument is an empty string.
                ClickRouter.openUrl(activity, new ZjUser(), creative.clickUrl, hostPosId, "");
            }
        };
        // A null list binds no click handler, so the ad cannot be clicked through these views.
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(onClick);
            }
        }
        // Told as shown once the container is on screen.
        container.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread and reads eventListener only then, so a listener set
                // after binding still hears it; each bind posts one event, so binding twice
                // reports shown twice.
                if (eventListener != null) {
                    eventListener.onZjAdShown();
                }
            }
        });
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
     * 4: one image, as the other platforms' image ads.
     */
    @Override
    public int getAdPatternType() {
        return 4;
    }

    @Override
    public String getTitle() {
        // The creative has no texts, so title, description, icon and call to action are all empty
        // strings.
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImgUrl() {
        // The only creative data passed on; getImgList wraps the same URL in a one-element list.
        return creative.imageUrl;
    }

    @Override
    public List<String> getImgList() {
        return Collections.singletonList(creative.imageUrl);
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public String getCTAText() {
        return "";
    }

    /**
     * The creative has no app, price, video or size: these are 0.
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
