package com.qq.e.ads.nativ;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.StandIn;

/**
 * Stand-in for the gdt ad SDK's express ad view. preloadVideo fires the media listener's cached on
 * the main looper. render puts the placeholder (of the ad's size) in this view and then, on the
 * main looper, fires render success and exposure, and for a video the media listener's start and
 * complete. A click on it fires clicked; its "×" fires closed (the caller removes the view).
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD ad;
    private final NativeUnifiedADData data;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Activity activity, NativeExpressAD ad, NativeUnifiedADData data) {
        super(activity);
        this.ad = ad;
        this.data = data;
    }

    public NativeUnifiedADData getBoundData() {
        return data;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        data.setDownloadConfirmListener(listener);
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void preloadVideo() {
        final NativeExpressMediaListener media = mediaListener;
        if (media != null) {
            StandIn.post(() -> media.onVideoCached(this), 0);
        }
    }

    public void render() {
        if (getChildCount() == 0) {
            addView(StandIn.placeholder(getContext(), v -> {
                ad.listener.onADClicked(this);
                data.download();
            }, v -> ad.listener.onADClosed(this)), new LayoutParams(px(ad.size.width), px(ad.size.height)));
        }
        StandIn.post(() -> {
            // a destroyed view fires nothing
            if (getChildCount() == 0) {
                return;
            }
            ad.listener.onRenderSuccess(this);
            ad.listener.onADExposure(this);
            if (mediaListener != null && data.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                mediaListener.onVideoStart(this);
                mediaListener.onVideoComplete(this);
            }
        }, 0);
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * dp to pixels; -1 and -2 stay, as MATCH_PARENT and WRAP_CONTENT.
     */
    private int px(int dp) {
        return dp > 0 ? (int) (dp * getResources().getDisplayMetrics().density) : dp;
    }
}
