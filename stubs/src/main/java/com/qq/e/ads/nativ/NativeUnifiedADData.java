package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.StandIn;
import com.zj.standin.PlaceholderImage;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the gdt ad SDK's native unified ad: the n-th ad of a position; its texts and numbers
 * come from the position id and n (key "posId-n"; see StandIn for its pattern type and whether it
 * is an app ad); its image and icon are the stand-ins' placeholder. bindAdToView fires exposed on
 * the main looper and sends clicks on the click views to clicked; bindMediaView puts the
 * placeholder into the media view and plays the video (loading, start, then completed, on the main
 * looper). A click on an app ad downloads it (after the download-confirm listener, when set):
 * status 8, progress 100, status changed.
 */
public class NativeUnifiedADData {
    private final Activity activity;
    private final String posId;
    private final String key;
    private final int videoDuration;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean played;
    private int appStatus;
    private int progress;

    NativeUnifiedADData(Activity activity, String posId, int n, int videoDuration) {
        this.activity = activity;
        this.posId = posId;
        this.key = posId + "-" + n;
        this.videoDuration = videoDuration;
    }

    public String getTitle() {
        return "gdt " + key;
    }

    public String getDesc() {
        return "gdt ad " + key;
    }

    public String getCTAText() {
        return isAppAd() ? "Download" : "Open";
    }

    public String getIconUrl() {
        return PlaceholderImage.url(activity);
    }

    public String getImgUrl() {
        return PlaceholderImage.url(activity);
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public int getAdPatternType() {
        return StandIn.patternType(posId);
    }

    public boolean isAppAd() {
        return StandIn.isAppAd(posId);
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public int getAppScore() {
        return isAppAd() ? 1 + posId.length() % 5 : 0;
    }

    /**
     * Always 0 in this stub, whereas the gdt SDK gives the price of the served app.
     */
    public double getAppPrice() {
        return 0;
    }

    public long getDownloadCount() {
        return isAppAd() ? 1000L * posId.length() : 0;
    }

    /**
     * The price grows with the length of the position id: 100 per character.
     */
    public int getECPM() {
        return 100 * posId.length();
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    /**
     * 0: the stand-in's picture has no known size.
     */
    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }

    public int getVideoDuration() {
        return getAdPatternType() == AdPatternType.NATIVE_VIDEO ? videoDuration : 0;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams layoutParams, List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> click());
            }
        }
        StandIn.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        }, 0);
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        this.mediaListener = listener;
        mediaView.removeAllViews();
        mediaView.addView(StandIn.placeholder(activity, v -> {
            if (mediaListener != null) {
                mediaListener.onVideoClicked();
            }
            click();
        }, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        startVideo();
    }

    /**
     * Plays a bound video once: loading, start, then completed, on the main looper.
     */
    public void startVideo() {
        if (played || mediaListener == null || getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
            return;
        }
        played = true;
        StandIn.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoLoading();
                mediaListener.onVideoStart();
                mediaListener.onVideoCompleted();
            }
        }, 0);
    }

    /**
     * Muting is ignored here, whereas the gdt SDK mutes or unmutes the bound video.
     */
    public void setVideoMute(boolean mute) {
    }

    /**
     * Nothing to resume: the stand-in video plays through at once.
     */
    public void resume() {
    }

    /**
     * Drops the listeners, so nothing more is fired.
     */
    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }

    void click() {
        if (eventListener != null) {
            eventListener.onADClicked();
        }
        download();
    }

    void download() {
        StandIn.download(activity, posId, downloadConfirmListener, () -> {
            appStatus = 8;
            progress = 100;
            if (eventListener != null) {
                eventListener.onADStatusChanged();
            }
        });
    }
}
