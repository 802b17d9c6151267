package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu ad SDK's feed video player: shows the placeholder; play() starts and
 * completes the video once the view is shown; a click on it (when allowed) is the response's click.
 */
public class FeedPortraitVideoView extends FrameLayout {
    private XAdNativeResponse response;
    private boolean canClick;
    private IFeedPortraitListener listener;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        this.response = response;
    }

    public void showFeedVideoCover(XAdNativeResponse response) {
        Placeholder.fill(this, v -> {
            if (canClick) response.click();
        }, null);
    }

    /** The placeholder plays no sound. */
    public void setVideoMute(boolean mute) {
    }

    public void setCanClickVideo(boolean canClick) {
        this.canClick = canClick;
    }

    /** The stand-in downloads no app, so it needs no download frame. */
    public void setUseDownloadFrame(boolean useDownloadFrame) {
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
        this.listener = listener;
    }

    public void play() {
        Placeholder.whenShown(this, () -> {
            if (listener == null) return;
            if (response == null) {
                listener.playError();
                return;
            }
            listener.playRenderingStart();
            listener.playCompletion();
        });
    }
}
