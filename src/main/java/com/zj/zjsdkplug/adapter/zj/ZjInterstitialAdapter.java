/*
 * Presents an in-house ZjCreative as an interstitial. start marks it loaded when the creative has
 * an image, and showInternal builds a frame holding the creative view and a close control. When
 * isFromMain is true the frame goes into an AdDialog; otherwise it is added over the activity
 * content, and close undoes whichever path was used. Creative events are forwarded to slotConfig
 * without null checks.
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
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.platform.zj.ZjCreative;
import com.zj.zjsdkplug.util.AdDialog;

/**
 * In-house (ZJ) interstitial: the entry's creative with a close control, shown over the activity,
 * or in a dialog as the popup. Here isShown marks a loaded creative and isLoading one already shown.
 */
public class ZjInterstitialAdapter extends DrawSlot implements ZjCreative.Listener {
    private final ZjCreative creative;
    /**
     * Holds the frame last shown, which close removes when no dialog is held.
     */
    private View adView;
    /**
     * Non-null only while a dialog opened by showInternal is up.
     */
    private AdDialog dialog;

    /**
     * hostPosId is the host's position id; the creative passes it on with a click.
     */
    public ZjInterstitialAdapter(AdManager adManager, Activity activity, AdEventListener listener, DrawAdInfo slotConfig, AdSlotListener slotListener, String hostPosId) {
        super(adManager, activity, listener, slotConfig, slotListener);
        creative = new ZjCreative(listener, hostPosId);
    }

    @Override
    public void start() {
        isShown = false;
        isLoading = false;
        // With no image the failure is 999000, and isShown stays false, so showInternal refuses
        // with 999001.
        if (creative.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999000, "image is empty");
            return;
        }
        isShown = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void showInternal(boolean isFromMain) {
        // The not-loaded check (999001) runs before the already-shown check (999002).
        if (!isShown) {
            slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
            return;
        }
        if (isLoading) {
            slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            return;
        }
        isLoading = true;
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(creative.createView(activity, this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView = frame;
        // True takes the dialog path and false the content-view path; both use the same frame and
        // close control.
        if (isFromMain) {
            dialog = new AdDialog(activity, frame);
            dialog.show();
        } else {
            activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void close() {
        // The dialog is dismissed and its reference dropped, so a later close falls through to the
        // view branch.
        if (dialog != null) {
            dialog.dismiss();
            // When the frame has no parent, as after an earlier close, only onAdClosed runs.
            dialog = null;
        } else if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Reported on every close, even when nothing was removed.
        slotConfig.onAdClosed(listener);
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
        slotConfig.onAdError(listener, code, msg, true);
    }
}
