package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/**
 * Stand-in for the gdt ad SDK's splash ad. fetchAdOnly answers on the main looper. showAd puts the
 * placeholder into the container and fires present and exposure at once, then ticks each second
 * on the main looper and after five seconds removes the placeholder and fires dismissed.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    /**
     * fetchDelay (the fetch time-out) is ignored: the stand-in answers at once.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void fetchAdOnly() {
        StandIn.post(() -> {
            // Only an empty id fails here, whereas the real SDK fetches over the network and may
            // find no ad.
            AdError error = StandIn.checkPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
            } else {
                // the ad stays valid for half an hour
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        }, 0);
    }

    public void showAd(ViewGroup container) {
        // There is no skip control here (onClose is null), so the splash always runs five seconds,
        // whereas the real splash has a skip button.
        View ad = StandIn.placeholder(activity, v -> {
            listener.onADClicked();
            StandIn.download(activity, posId, downloadConfirmListener, null);
        }, null);
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onADPresent();
        listener.onADExposure();
        tick(container, ad, SHOW_MILLIS);
    }

    private void tick(ViewGroup container, View ad, long left) {
        if (left <= 0) {
            container.removeView(ad);
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        StandIn.post(() -> tick(container, ad, left - 1000), 1000);
    }
}
