package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/**
 * Stand-in for the gdt ad SDK's interstitial ad. loadAD answers on the main looper (receive,
 * cached for a video, render success). show puts the placeholder over the activity's content,
 * showAsPopupWindow into a dialog; both fire opened and exposure at once, and for a video the
 * media listener's start and complete on the main looper. close (or the placeholder's "×")
 * removes it and fires closed; destroy removes it silently. A download started by a click fires
 * left-application.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;
    private View view;
    private Dialog popup;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is dropped in this stub, whereas the gdt SDK applies it to the interstitial's
     * video.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    /**
     * Both duration limits are ignored here, while the gdt SDK sends them with its ad request.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.checkPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            if (getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        }, 0);
    }

    public int getAdPatternType() {
        return StandIn.patternType(posId);
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(placeholder(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        opened();
    }

    public void showAsPopupWindow() {
        popup = new Dialog(activity);
        popup.setContentView(placeholder());
        popup.show();
        opened();
    }

    public void close() {
        if (remove()) {
            listener.onADClosed();
        }
    }

    public void destroy() {
        remove();
    }

    private View placeholder() {
        view = StandIn.placeholder(activity, v -> {
            listener.onADClicked();
            StandIn.download(activity, posId, downloadConfirmListener, listener::onADLeftApplication);
        }, v -> close());
        return view;
    }

    private void opened() {
        listener.onADOpened();
        listener.onADExposure();
        final UnifiedInterstitialMediaListener media = mediaListener;
        if (media != null && getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            StandIn.post(() -> {
                media.onVideoStart();
                media.onVideoComplete();
            }, 0);
        }
    }

    /**
     * Takes the shown placeholder away; false when none is shown.
     */
    private boolean remove() {
        if (view == null) {
            return false;
        }
        if (popup != null) {
            popup.dismiss();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        popup = null;
        return true;
    }
}
