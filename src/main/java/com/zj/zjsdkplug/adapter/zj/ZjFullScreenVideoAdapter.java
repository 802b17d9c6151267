/*
 * Shows an in-house ZjCreative as a full-screen overlay. start only checks that the creative has
 * an image and reports a load or a failure, with no request of its own. load builds a black
 * FrameLayout holding the creative's view and a close text and adds it over the activity's
 * content. The creative's show, click and error events reach slotConfig through the Listener
 * methods, and isLoading guards against a second show of the same load.
 */
package com.zj.zjsdkplug.adapter.zj;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.InterstitialAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InterstitialSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.platform.zj.ZjCreative;

/**
 * In-house (ZJ) full-screen ad: the entry's image, shown over the activity's content with a close
 * control (tag "close"). isLoading marks an ad already shown.
 */
public class ZjFullScreenVideoAdapter extends InterstitialSlot implements ZjCreative.Listener {
    private final ZjCreative creative;
    private FrameLayout page;

    /**
     * hostPosId is the host's position id; the creative passes it on with a click.
     */
    public ZjFullScreenVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InterstitialAdInfo slotConfig, AdSlotListener slotListener, String hostPosId) {
        super(adManager, activity, listener, slotConfig, slotListener);
        // Built once per adapter from listener and hostPosId, so every start checks the same
        // creative.
        this.creative = new ZjCreative(listener, hostPosId);
    }

    @Override
    public void start() {
        isLoading = false;
        // Without a manager nothing is reported and isLoading stays false.
        if (adManager == null) {
            return;
        }
        if (creative.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999000, "ZJ ad has no image");
        } else {
            adManager.onAdLoaded(listener, this);
        }
    }

    @Override
    public void load() {
        // A call after a show reports 999002 and adds no second overlay.
        if (isLoading) {
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            }
            return;
        }
        // Marked before the views are built, so a failure while building still counts as shown.
        isLoading = true;
        page = new FrameLayout(activity);
        page.setBackgroundColor(Color.BLACK);
        page.addView(creative.createView(activity, this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) page.getParent()).removeView(page);
                if (slotConfig != null) {
                    slotConfig.onAdClosed(listener);
                }
            }
        });
        // Added after the creative, so FrameLayout draws it on top, pinned to the top end corner.
        page.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onShow() {
        if (slotConfig != null) {
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onClick() {
        if (slotConfig != null) {
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (slotConfig != null) {
            slotConfig.onAdError(listener, code, msg, true);
        }
    }
}
