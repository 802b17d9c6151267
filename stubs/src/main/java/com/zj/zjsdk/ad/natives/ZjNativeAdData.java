package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the host SDK's native ad data, what the host binds: it hands each call on to the
 * platform's adapter.
 */
public class ZjNativeAdData implements ZjNativeAdDataAdapter {
    private final ZjNativeAdDataAdapter adapter;

    public ZjNativeAdData(ZjNativeAdDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getAdPatternType() {
        return adapter.getAdPatternType();
    }

    @Override
    public String getTitle() {
        return adapter.getTitle();
    }

    @Override
    public String getDesc() {
        return adapter.getDesc();
    }

    @Override
    public String getIconUrl() {
        return adapter.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return adapter.getImgUrl();
    }

    @Override
    public List<String> getImgList() {
        return adapter.getImgList();
    }

    @Override
    public boolean isAppAd() {
        return adapter.isAppAd();
    }

    @Override
    public String getCTAText() {
        return adapter.getCTAText();
    }

    @Override
    public double getAppPrice() {
        return adapter.getAppPrice();
    }

    @Override
    public int getAppScore() {
        return adapter.getAppScore();
    }

    @Override
    public long getDownloadCount() {
        return adapter.getDownloadCount();
    }

    @Override
    public int getVideoDuration() {
        return adapter.getVideoDuration();
    }

    @Override
    public int getECPM() {
        return adapter.getECPM();
    }

    @Override
    public String getECPMLevel() {
        return adapter.getECPMLevel();
    }

    @Override
    public int getPictureWidth() {
        return adapter.getPictureWidth();
    }

    @Override
    public int getPictureHeight() {
        return adapter.getPictureHeight();
    }

    @Override
    public int getAppStatus() {
        return adapter.getAppStatus();
    }

    @Override
    public int getProgress() {
        return adapter.getProgress();
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        adapter.bindAdToView(context, container, params, clickViews);
    }

    @Override
    public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener listener) {
        adapter.bindMediaView(mediaView, listener);
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
        adapter.setNativeAdEventListener(listener);
    }

    @Override
    public void resume() {
        adapter.resume();
    }

    @Override
    public void destroy() {
        adapter.destroy();
    }
}
