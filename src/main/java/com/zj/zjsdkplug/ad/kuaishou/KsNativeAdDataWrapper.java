/*
 * Adapts one KsNativeAd to ZjNativeAdDataAdapter. The getters read the ad's text, images, sizes
 * and ECPM, and most return "" or 0 when the ad is null. bindAdToView registers the click views,
 * and bindMediaView embeds the video view. SDK click, show and error events go to the event
 * listener set through setNativeAdEventListener. Because that field is read when each event fires,
 * events before it is set are dropped. Video playback events go to the media listener passed to
 * bindMediaView.
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAdDataWrapper implements ZjNativeAdDataAdapter {

    /**
     * Delay value stored for every click view in the map given to the Map-based registration.
     */
    private static final int DEFAULT_DELAY = 0;

    private final KsNativeAd ksNativeAd;
    /**
     * Used only when building the video play config in bindMediaView.
     */
    private final boolean soundEnabled;

    private ZjNativeAdEventListener eventListener;

    public KsNativeAdDataWrapper(KsNativeAd ksNativeAd, boolean soundEnabled) {
        this.ksNativeAd = ksNativeAd;
        this.soundEnabled = soundEnabled;
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer container,
                             FrameLayout.LayoutParams layoutParams, List<View> clickList) {
        Map<View, Integer> map = new HashMap<>();
        // A null clickList yields an empty map rather than an error.
        if (null != clickList) {
            for (View v : clickList) {
                map.put(v, DEFAULT_DELAY);
            }
        }

        try {
            // Probe for the Activity/Map overload; if it is missing, fall back to the list-based call below
            Class.forName("com.kwad.sdk.api.KsNativeAd")
                    .getMethod("registerViewForInteraction", Activity.class, ViewGroup.class, Map.class, KsNativeAd.AdInteractionListener.class);
            // The context is cast to Activity; a non-Activity context throws ClassCastException,
            // which the Throwable catch turns into the list-based fallback.
            ksNativeAd.registerViewForInteraction(
                    (Activity) context, container.getContainer(), map, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    if (null != eventListener) {
                        eventListener.onZjAdClicked();
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    if (null != eventListener) {
                        eventListener.onZjAdShown();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
            try {
                // The fallback receives clickList itself, not the map, so a null list reaches the
                // SDK unchanged.
                ksNativeAd.registerViewForInteraction(container.getContainer(), clickList, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        if (null != eventListener) {
                            eventListener.onZjAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        if (null != eventListener) {
                            eventListener.onZjAdShown();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != eventListener) {
                    eventListener.onZjAdError(new ZjAdError(999004, "ks.registerViewForInteraction error"));
                }
            }
        }
    }

    @Override
    public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {
        if (ksNativeAd.getMaterialType() == 1) {
            ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    if (null != mediaListener) {
                        mediaListener.onZjVideoStart();
                    }
                }

                @Override
                public void onVideoPlayError(int errorCode, int errorParam) {
                    if (null != mediaListener) {
                        mediaListener.onZjVideoError(new ZjAdError(errorCode, "errormsg:" + errorParam));
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    if (null != mediaListener) {
                        mediaListener.onZjVideoCompleted();
                    }
                }
            });

            // 更多设置项，请查看类KsAdVideoPlayConfig初始化后提供的方法
            KsAdVideoPlayConfig videoPlayConfig =
                    new KsAdVideoPlayConfig.Builder().videoSoundEnable(soundEnabled).dataFlowAutoStart(true).build();

            try {
                View videoView = ksNativeAd.getVideoView(mediaView.getContext(), videoPlayConfig);

                // The video view is added only when it has no parent, and only if the media view
                // has a container; otherwise nothing is added and no error is reported.
                if (videoView != null && videoView.getParent() == null) {
                    if (null != mediaView.getContainer()) {
                        mediaView.getContainer().removeAllViews();
                        mediaView.getContainer().addView(videoView);
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                // A failure here is reported to the event listener, not to the media listener.
                if (null != eventListener) {
                    eventListener.onZjAdError(new ZjAdError(999000, "-84"));
                }
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getAdPatternType() {
        if (null == ksNativeAd) {
            return 0;
        }

        int materialType = ksNativeAd.getMaterialType();
        switch (materialType) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    @Override
    public String getTitle() {
        if (null == ksNativeAd) {
            return "";
        }

        // An interaction type of 1 selects the app name; any other value selects the product name.
        return ksNativeAd.getInteractionType() == 1
                ? ksNativeAd.getAppName() : ksNativeAd.getProductName();
    }

    @Override
    public String getDesc() {
        if (null == ksNativeAd) {
            return "";
        }
        return ksNativeAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        if (null == ksNativeAd) {
            return "";
        }
        return ksNativeAd.getAppIconUrl();
    }

    @Override
    public String getImgUrl() {
        if (null == ksNativeAd) {
            return "";
        }

        List<String> imgList = getImgList();
        if (null != imgList && imgList.size() > 0) {
            return imgList.get(0);
        }

        return ksNativeAd.getAppIconUrl();
    }

    @Override
    public List<String> getImgList() {
        List<String> imgUrls = new ArrayList<>();
        if (null == ksNativeAd) {
            return imgUrls;
        }

        try {
            List<KsImage> images = ksNativeAd.getImageList();
            if (null != images && images.size() > 0) {
                for (KsImage img : images) {
                    imgUrls.add(img.getImageUrl());
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return imgUrls;
    }

    @Override
    public int getPictureWidth() {
        if (null == ksNativeAd) {
            return 0;
        }
        // Width and height are taken from the video dimensions.
        return ksNativeAd.getVideoWidth();
    }

    @Override
    public int getPictureHeight() {
        if (null == ksNativeAd) {
            return 0;
        }
        return ksNativeAd.getVideoHeight();
    }

    @Override
    public int getVideoDuration() {
        if (null == ksNativeAd) {
            return 0;
        }
        return ksNativeAd.getVideoDuration();
    }

    @Override
    public boolean isAppAd() {
        if (null == ksNativeAd) {
            return false;
        }
        // True for every material type except 2.
        return ksNativeAd.getMaterialType() != 2;
    }

    @Override
    public int getAppScore() {
        if (null == ksNativeAd) {
            return 0;
        }

        return Integer.parseInt("" + ksNativeAd.getAppScore());
    }

    @Override
    public long getDownloadCount() {
        // Parses the download-count description as a number. Any failure returns 1, including text
        // such as "10k+" and a null ad, because the null ad also throws inside the try.
        long count = 1L;

        try {
            count = Long.parseLong(ksNativeAd.getAppDownloadCountDes());
        } catch (Throwable ex) {
        }

        return count;
    }

    @Override
    public double getAppPrice() {
        // Price, ECPM level, progress and app status are fixed values, not read from the ad.
        return 0;
    }

    @Override
    public int getECPM() {
        if (null == ksNativeAd) {
            return 0;
        }

        return ksNativeAd.getECPM();
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public String getCTAText() {
        if (null == ksNativeAd) {
            return "";
        }
        return ksNativeAd.getActionDescription();
    }

    @Override
    public int getProgress() {
        return 1;
    }

    @Override
    public int getAppStatus() {
        return 1;
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener nativeAdEventListener) {
        // Takes effect for every event fired after this call, including events from views bound
        // earlier.
        this.eventListener = nativeAdEventListener;
    }
}
