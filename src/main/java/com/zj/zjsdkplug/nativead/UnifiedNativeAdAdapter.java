/*
 * Adapts a NativeUnifiedADData to the ZjNativeAdDataAdapter interface. The getters pass values
 * through, with neutral defaults when the ad is null. The binding and listener methods unwrap the
 * Zj container and media view and translate SDK callbacks into Zj listener calls. The listener
 * stored by setNativeAdEventListener is also where bindAdToView and bindMediaView report their own
 * failures, so it should be set before those calls.
 */
package com.zj.zjsdkplug.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdAdapter implements ZjNativeAdDataAdapter {
    private final NativeUnifiedADData adData;
    /**
     * Used here only to report bind failures; SDK events go through the wrapper created in
     * setNativeAdEventListener.
     */
    private ZjNativeAdEventListener eventListener;

    public UnifiedNativeAdAdapter(NativeUnifiedADData adData) {
        this.adData = adData;
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer nativeAdContainer, FrameLayout.LayoutParams layoutParams, List<View> clickViewList) {
        try {
            // The cast requires the Zj container to wrap a NativeAdContainer; a different type or
            // a null container throws here and is reported as "-56".
            adData.bindAdToView(context, (NativeAdContainer) nativeAdContainer.getContainer(), layoutParams, clickViewList);
        } catch (Throwable e) {
            e.printStackTrace();
            if (eventListener != null) {
                eventListener.onZjAdError(new ZjAdError(999000, "-56"));
            }
        }
    }

    @Override
    public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener listener) {
        // Unlike FeedFullVideoAdView, this option autoplays with sound and turns user control off.
        VideoOption.Builder builder = new VideoOption.Builder();
        //自动播放策略
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        //播放静音
        builder.setAutoPlayMuted(false);
        //详情页静音
        builder.setDetailPageMuted(false);
        //自动初始化视频封面
        builder.setNeedCoverImage(true);
        //自动播放视频时，加载网络的提示信息
        builder.setNeedProgressBar(true);
        //详情页可播放
        builder.setEnableDetailPage(true);
        //是否允许用户控制
        builder.setEnableUserControl(false);
        VideoOption videoOption = builder.build();
        try {
            // The cast expects getContainer to return a MediaView. Each SDK media callback maps
            // one-to-one to a Zj call, passing through the video duration and the error code and
            // message. With a null listener, every callback does nothing.
            adData.bindMediaView((MediaView) mediaView.getContainer(), videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoClicked() {
                    if (listener != null) {
                        listener.onZjVideoClicked();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if (listener != null) {
                        listener.onZjVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (listener != null) {
                        listener.onZjVideoError(new ZjAdError(adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }

                @Override
                public void onVideoInit() {
                    if (listener != null) {
                        listener.onZjVideoInit();
                    }
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (listener != null) {
                        listener.onZjVideoLoaded(videoDuration);
                    }
                }

                @Override
                public void onVideoLoading() {
                    if (listener != null) {
                        listener.onZjVideoLoading();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (listener != null) {
                        listener.onZjVideoPause();
                    }
                }

                @Override
                public void onVideoReady() {
                    if (listener != null) {
                        listener.onZjVideoReady();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (listener != null) {
                        listener.onZjVideoResume();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (listener != null) {
                        listener.onZjVideoStart();
                    }
                }

                @Override
                public void onVideoStop() {
                    if (listener != null) {
                        listener.onZjVideoStop();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed bind is reported as "-56-1" only if setNativeAdEventListener was called
            // earlier.
            if (eventListener != null) {
                eventListener.onZjAdError(new ZjAdError(999000, "-56-1"));
            }
        }
    }

    @Override
    public void destroy() {
        if (adData != null) {
            adData.destroy();
        }
    }

    @Override
    public int getAdPatternType() {
        // Each getter returns a neutral default for a null ad: 0, false, an empty string, or a new
        // empty list. For example, getTitle returns "" in that case. The field is final, so it is
        // null only if the constructor was given null.
        return adData == null ? 0 : adData.getAdPatternType();
    }

    @Override
    public double getAppPrice() {
        return adData == null ? 0 : adData.getAppPrice();
    }

    @Override
    public int getAppScore() {
        return adData == null ? 0 : adData.getAppScore();
    }

    @Override
    public int getAppStatus() {
        return adData == null ? 0 : adData.getAppStatus();
    }

    @Override
    public String getCTAText() {
        return adData == null ? "" : adData.getCTAText();
    }

    @Override
    public String getDesc() {
        return adData == null ? "" : adData.getDesc();
    }

    @Override
    public long getDownloadCount() {
        return adData == null ? 0 : adData.getDownloadCount();
    }

    @Override
    public int getECPM() {
        return adData == null ? 0 : adData.getECPM();
    }

    @Override
    public String getECPMLevel() {
        return adData == null ? "" : adData.getECPMLevel();
    }

    @Override
    public String getIconUrl() {
        return adData == null ? "" : adData.getIconUrl();
    }

    @Override
    public List<String> getImgList() {
        // The null case returns a new list on each call rather than a shared one.
        return adData == null ? new ArrayList<String>() : adData.getImgList();
    }

    @Override
    public String getImgUrl() {
        return adData == null ? "" : adData.getImgUrl();
    }

    @Override
    public int getPictureHeight() {
        return adData == null ? 0 : adData.getPictureHeight();
    }

    @Override
    public int getPictureWidth() {
        return adData == null ? 0 : adData.getPictureWidth();
    }

    @Override
    public int getProgress() {
        return adData == null ? 0 : adData.getProgress();
    }

    @Override
    public String getTitle() {
        return adData == null ? "" : adData.getTitle();
    }

    @Override
    public int getVideoDuration() {
        return adData == null ? 0 : adData.getVideoDuration();
    }

    @Override
    public boolean isAppAd() {
        return adData == null ? false : adData.isAppAd();
    }

    @Override
    public void resume() {
        if (adData != null) {
            adData.resume();
        }
    }

    @Override
    public void setNativeAdEventListener(final ZjNativeAdEventListener listener) {
        // The listener is stored before the null check, so later bind failures still reach it. A
        // null ad reports "-56-3", and a throwing registration reports "-56-2".
        this.eventListener = listener;
        if (adData != null) {
            try {
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        if (listener != null) {
                            listener.onZjAdClicked();
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onADExposed() {
                        // Exposure is reported as onZjAdShown for every pattern type, unlike
                        // FeedFullVideoAdView, which holds back video ads until loading.
                        if (listener != null) {
                            listener.onZjAdShown();
                        }
                    }

                    @Override
                    public void onADStatusChanged() {
                        if (listener != null) {
                            listener.onZjAdStatusChanged();
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(999000, "-56-2"));
                }
            }
        } else {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(999000, "-56-3"));
            }
        }
    }
}
