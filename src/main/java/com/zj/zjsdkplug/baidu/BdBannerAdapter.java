/*
 * Adapts a Baidu banner AdView to an activity slot that owns a container view. On the container's
 * UI queue, start clears and hides the container, destroys any old AdView and adds a new one sized
 * by createLayoutParams. The SDK's onAdShow while not yet shown counts as the load and is reported
 * to the AdManager; load then makes the hidden container visible and reports the show. Here
 * isLoading means loaded and isShown means shown, and a close destroys the AdView.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.zj.zjsdkplug.base.config.BannerConfig;
import com.zj.zjsdkplug.base.listener.BannerListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import org.json.JSONObject;

public class BdBannerAdapter extends ActivityAdSlot implements AdViewListener {

    private AdView adView;

    public BdBannerAdapter(AdManager adManager, Activity activity, AdEventListener listener,
                           BannerListener slotConfig, ViewGroup container, BannerConfig slotListener) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
    }

    /**
     * Width is the container width clamped between 60% of the screen width and the full screen
     * width, and height keeps a 6.4:1 ratio. Example: a screen 1080 wide with a container of width
     * 0 gives max(0, 648) = 648, min(648, 1080) = 648, and height round(101.25) = 101. Any failure
     * falls back to match-parent width and wrap-content height.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        ViewGroup.LayoutParams layoutParams;
        try {
            // 获取屏幕长宽
            Point screenSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);//获取屏幕分辨
            int containerWidth = container.getWidth();
            float temp = Math.max(containerWidth, screenSize.x * 0.6f);
            float width = Math.min(temp, screenSize.x);
            float height = width / 6.4f;
            layoutParams = new ViewGroup.LayoutParams((int) width, Math.round(height));
        } catch (Throwable e) {
            e.printStackTrace();
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    @Override
    public void start() {
        isLoading = false;
        isShown = false;
        if (container != null) {
            // Posting runs the view work from the container's message queue on the UI thread.
            // Failures there are reported as -19, and a null container fails at once with -19-1.
            container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        container.removeAllViews();
                        // The container stays hidden while the banner loads, and load makes it
                        // visible.
                        container.setVisibility(View.GONE);
                        if (adView != null) adView.destroy();
                        adView = new AdView(activity, listener.posId);
                        adView.setListener(BdBannerAdapter.this);
                        container.addView(adView, createLayoutParams());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        if (adManager!=null)
                            adManager.onAdLoadFailed(listener, 999000, "-19");
                    }
                }
            });
        } else if (adManager!=null)
            adManager.onAdLoadFailed(listener, 999000, "-19-1");
    }

    @Override
    public void load() {
        try {
            // A show needs a reported load (isLoading); a second call after showing reports
            // 999002.
            if (adView != null && isLoading) {
                if (isShown) {
                    if (slotConfig != null)
                        slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                } else {
                    container.setVisibility(View.VISIBLE);
                    isShown = true;
                    if (slotConfig != null)
                        slotConfig.onAdShow(listener);
                }
            } else if (slotConfig != null)
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
        } catch (Throwable e) {
            e.printStackTrace();
            if (slotConfig != null)
                slotConfig.onAdError(listener, 999000, "-20", true);
        }
    }

    @Override
    public void onAdSwitch() {

    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        // Every SDK show reports a load until load sets isShown; after that, further SDK shows are
        // ignored.
        if (!isShown)
            if (adManager != null) {
                isLoading = true;
                adManager.onAdLoaded(listener, this);
            }
    }

    @Override
    public void onAdReady(AdView adView) {

    }

    @Override
    public void onAdFailed(String reason) {
        // A null or empty reason is replaced, so the AdManager always receives a message.
        if (reason == null || reason.isEmpty())
            reason = "onAdFailed...reason is empty";
        if (adManager != null)
            adManager.onAdLoadFailed(listener, 10000, reason);
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {
        if (slotConfig != null)
            slotConfig.onAdClicked(listener);
    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        // Close is reported before the AdView is destroyed. The field keeps the reference until
        // the next start replaces it.
        if (slotConfig != null)
            slotConfig.onAdClosed(listener);
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
