package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import com.zj.standin.PlaceholderImage;

import java.util.List;

/**
 * Stand-in for the Baidu ad SDK's feed ad response. Its texts and image URL come from the ad place
 * id (an id that is itself a URL is the image URL, else it is the stand-ins' placeholder); an id
 * containing "video" gives a video ad.
 */
public class XAdNativeResponse implements NativeResponse {
    private final Context context;
    private final String posId;
    private final RequestParameters params;
    private AdInteractionListener interactionListener;
    private AdDislikeListener dislikeListener;

    XAdNativeResponse(Context context, String posId, RequestParameters params) {
        this.context = context;
        this.posId = posId;
        this.params = params;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        View.OnClickListener onClick = v -> click();
        container.setOnClickListener(onClick);
        for (View view : clickViews) view.setOnClickListener(onClick);
        for (View view : creativeViews) view.setOnClickListener(onClick);
        Placeholder.whenShown(container, listener::onADExposed);
    }

    /** A click on the ad's own views (FeedNativeView, FeedPortraitVideoView). */
    void click() {
        if (interactionListener != null) interactionListener.onAdClick();
    }

    /** The close control of FeedNativeView. */
    void dislike() {
        if (dislikeListener != null) dislikeListener.onDislikeClick();
    }

    @Override
    public MaterialType getMaterialType() {
        return posId.contains("video") ? MaterialType.VIDEO : MaterialType.NORMAL;
    }

    public String getTitle() {
        return "BD " + posId;
    }

    public String getDesc() {
        return "Baidu ad of " + posId;
    }

    public String getImageUrl() {
        return posId.contains("://") ? posId : PlaceholderImage.url(context);
    }

    public String getIconUrl() {
        return getImageUrl();
    }

    public String getActButtonString() {
        return isNeedDownloadApp() ? "Download" : "Open";
    }

    public String getECPMLevel() {
        return "";
    }

    /**
     * Always false in this stub, so getActButtonString always gives "Open", while the real
     * response tells whether the ad downloads an app.
     */
    public boolean isNeedDownloadApp() {
        return false;
    }

    /** Video length in seconds. */
    public int getDuration() {
        return getMaterialType() == MaterialType.VIDEO ? 15 : 0;
    }

    public int getMainPicWidth() {
        return params.width > 0 ? params.width : 640;
    }

    public int getMainPicHeight() {
        return params.height > 0 ? params.height : 360;
    }

    /** -1: no app download under way. */
    public int getDownloadStatus() {
        return -1;
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
        dislikeListener = listener;
    }
}
