/*
 * Plays an in-house reward ad by laying the creative's image and a close control over the host
 * activity's content view. start() marks the ad loaded only when the entry has an image URL.
 * show() builds a FrameLayout holding the image and the close control and adds it to
 * android.R.id.content. remove() takes that frame off again and is shared by the close control and
 * the error path. Its return value stops the close from being reported for an ad that is not on
 * screen.
 */
package com.zj.zjsdkplug.platform.zj;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.zjsdkplug.base.config.InteractionAdListener;
import com.zj.zjsdkplug.base.listener.InteractionAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.InteractionSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * In-house (ZJ) reward video: the entry's creative over the activity's content, with a close
 * control (tag "close"). Once the image is drawn it counts as shown, watched and rewarded.
 * isLoading marks a loaded ad not shown yet.
 */
public class ZjRewardVideoAdapter extends InteractionSlot implements ZjCreative.Listener {
    private final ZjCreative creative;
    /**
     * The frame from the latest show(); null before the first show, and left set after removal,
     * which is why remove() checks its parent.
     */
    private FrameLayout frame;

    /**
     * hostPosId is the host's position id; the creative comes from the entry alone.
     */
    public ZjRewardVideoAdapter(AdManager adManager, Activity activity, AdEventListener listener, InteractionAdInfo slotConfig, InteractionAdListener slotListener, String hostPosId) {
        super(adManager, activity, listener, slotConfig, slotListener);
        this.creative = new ZjCreative(listener, hostPosId);
    }

    @Override
    public void start() {
        // The flag comes straight from the creative, so an entry without an image URL never
        // becomes showable.
        isLoading = !creative.isEmpty();
        if (isLoading) {
            adManager.onAdLoaded(listener, this);
        } else {
            adManager.onAdLoadFailed(listener, 999000, "no image");
        }
    }

    /**
     * Each loaded ad shows once; a null activity falls back to the one given at construction.
     */
    @Override
    public void show(Activity activity) {
        // Before a successful load, or after that ad was already shown, this reports an error and
        // returns.
        if (!isLoading) {
            slotConfig.onAdError(listener, 999001, "load the ad before showing it", true);
            return;
        }
        // Cleared before building the views, so a second show needs a new start().
        isLoading = false;
        slotConfig.onAdShowStart(listener);
        // A non-null argument wins; load() passes the construction activity.
        Activity host = activity != null ? activity : this.activity;
        frame = new FrameLayout(host);
        frame.addView(creative.createView(host, this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(host);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove() returns false once the frame is off screen, so a second tap does not
                // report the close again.
                if (remove()) {
                    slotConfig.onAdClosed(listener);
                }
            }
        });
        // Added after the image so it is drawn above it in the top end corner; the whole frame is
        // then added to the activity's content view, covering it.
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void load() {
        show(activity);
    }

    /**
     * Takes the ad off the screen; false when it was not on it.
     */
    private boolean remove() {
        // Also false when show() never ran, or when the close or an error has already removed the
        // frame.
        if (frame == null || frame.getParent() == null) {
            return false;
        }
        ((ViewGroup) frame.getParent()).removeView(frame);
        return true;
    }

    @Override
    public void onShow() {
        // All three are reported together when the image is drawn, in the order show, reward,
        // video complete, since there is no playback to wait for.
        slotConfig.onAdShow(listener);
        slotConfig.onReward(listener);
        slotConfig.onVideoComplete(listener);
    }

    @Override
    public void onClick() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onError(int code, String msg) {
        // The ad is taken off screen before the error is reported; remove()'s result is ignored,
        // so this also runs when the frame is not attached.
        remove();
        slotConfig.onAdError(listener, code, msg, true);
    }
}
