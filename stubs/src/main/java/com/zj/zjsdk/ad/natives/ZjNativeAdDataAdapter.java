package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the host SDK's native ad data source: what a platform's native ad wrapper offers.
 */
public interface ZjNativeAdDataAdapter {
    int getAdPatternType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAppAd();

    String getCTAText();

    double getAppPrice();

    int getAppScore();

    long getDownloadCount();

    int getVideoDuration();

    int getECPM();

    String getECPMLevel();

    int getPictureWidth();

    int getPictureHeight();

    int getAppStatus();

    int getProgress();

    void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener listener);

    void setNativeAdEventListener(ZjNativeAdEventListener listener);

    void resume();

    void destroy();
}
