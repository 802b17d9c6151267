/*
 * Loads one native ad through the KsAdSDK load manager for the slot's position id and renders it
 * full-size in the inherited container, with a countdown label that becomes a skip control.
 * start() requests one ad with this object as listener, and onNativeAdLoad keeps the first result
 * and reports the slot as loaded to the AdManager. load() then builds the views, applies the
 * material type and binds clicks and media, in that order. Image ads (type 2) run a countdown of
 * twice timeout at once, and video ads (type 1) run a timeout-long countdown from playback start
 * and close on completion. The single countDownTimer field is shared by both paths and is
 * cancelled by a restart of the countdown, by start() and by destroy().
 */
package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdkplug.base.slot.BannerSlot;
import com.zj.zjsdkplug.base.listener.NativeAdInfo;
import com.zj.zjsdkplug.base.config.NativeAdCallback;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.util.DrawCountdownTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zj.xuitls.x;

public class NativeDrawAd extends BannerSlot implements KsLoadManager.NativeAdListener {


    /**
     * Set only by onNativeAdLoad, from the first list entry. If load() runs while it is null, the
     * NullPointerException from applyMaterialType is caught there and reported as onAdError 999000
     * "-88".
     */
    protected KsNativeAd nativeAd;
    private TextView skipView;
    private ZjNativeAdContainer adContainer;
    private ImageView posterImage;
    /**
     * At most one countdown runs at a time, because startCountDown cancels the previous timer
     * before it replaces this reference.
     */
    private DrawCountdownTimer countDownTimer;

    /**
     * This class's names for the slot's members: the callback, the manager that hears the load,
     * the entry, the settings and the activity.
     */
    private final NativeAdInfo adListener;
    private final AdManager loadListener;
    private final AdEventListener slot;
    private final NativeAdCallback config;
    private final Activity context;

    public NativeDrawAd(NativeAdInfo adListener, Activity activity, AdManager adManager, ViewGroup container,
                        AdEventListener slot, NativeAdCallback config) {
        super(adManager, activity, slot, container, adListener, config);
        this.adListener = adListener;
        this.loadListener = adManager;
        this.slot = slot;
        this.config = config;
        this.context = activity;
    }

    /**
     * Shows the label and ticks once per 1000 ms. With isExternal false, skip is enabled partway
     * through and the finish reports onAdClosed. With true, skip is enabled only at the finish and
     * closing is left to the video callbacks. If skipView is still null, the NullPointerException
     * is caught and no timer starts.
     */
    private void startCountDown(long countdownMilliseconds, final boolean isExternal) {
        try {
            skipView.setVisibility(View.VISIBLE);
            if (countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new DrawCountdownTimer(countdownMilliseconds, 1000L) {
                @Override
                public void onFinish() {
                    try {
                        showSkipButton();
                        if (!isExternal) { //如果是外部的 则由手动来处理
                            if (adListener != null) {
                                adListener.onAdClosed(slot);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Integer division truncates, so 4999 ms remaining shows "4S".
                        long seconds = millisUntilFinished / 1000;
                        String time = seconds + "S";
                        skipView.setText(time);
                        if (!isExternal) {
                            // Skip becomes clickable once fewer than timeout whole seconds
                            // remain, but not at 0. Example: with timeout 5 the image countdown
                            // is 10 s, and skip appears at "4S".
                            if (seconds < config.timeout && seconds > 0) {
                                showSkipButton();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            countDownTimer.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void inflateView() {
        // Inflated with attachToRoot false because the view is added by hand below, after
        // removeAllViews, so each call replaces what the container held.
        View renderView = LayoutInflater.from(context).inflate(R.layout.zj_native_movie_draw, container, false);
        renderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer = renderView.findViewById(R.id.zj_nativeAdContainer);
        posterImage = renderView.findViewById(R.id.zj_img_poster);
        skipView = renderView.findViewById(R.id.zj_skip_view);
        // The layout's media view stays hidden. A video view is added into adContainer instead.
        renderView.findViewById(R.id.zj_ad_mediaView).setVisibility(View.GONE);
        container.removeAllViews();
        container.addView(renderView);
    }

    /**
     * Must run after inflateView because it uses posterImage and skipView. Type 2 shows the poster
     * and starts a countdown of twice timeout. Type 1 hides it, and its countdown starts on
     * playback in bindAdInteraction. Other types get neither.
     */
    private void applyMaterialType() {
        int materialType = nativeAd.getMaterialType();
        if (materialType == 2) {//自渲染图片
            posterImage.setVisibility(View.VISIBLE);
            // timeout is in seconds: timeout 5 gives a 10000 ms countdown with skip enabled in
            // the second half.
            startCountDown(config.timeout * 2 * 1000L, false);
        } else if (materialType == 1) {
            posterImage.setVisibility(View.GONE);
        }
    }

    private void bindAdInteraction() {
        // The whole ad container is registered as the clickable area for the SDK.
        Map<View, Integer> clickViews = new HashMap<>();
        clickViews.put(adContainer, 0);
        nativeAd.registerViewForInteraction(context, adContainer.getContainer(), clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (adListener != null) {
                    adListener.onAdClicked(slot);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (adListener != null) {
                    adListener.onAdShow(slot);
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {

                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {//下载提示展示

            }

            @Override
            public void onDownloadTipsDialogDismiss() {//下载提示关闭

            }
        });
        // The type is read again here. Any type other than 1 takes the image branch, including
        // types that applyMaterialType left untouched.
        if (nativeAd.getMaterialType() == 1) {
            nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    // Video countdown lasts timeout seconds and is external. Skip is enabled only
                    // when it finishes, and closing waits for onVideoPlayComplete.
                    startCountDown(config.timeout * 1000L, true);
                }

                @Override
                public void onVideoPlayError(int errorCode, int errorParam) {
                    if (adListener != null) {
                        adListener.onAdError(slot, errorCode, "error." + errorCode + ":" + errorParam, true);
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    if (adListener != null) {
                        adListener.onAdClosed(slot);
                    }
                }
            });
            // Sound follows config.videoSoundEnable. Auto-start on data flow is off here, whereas
            // NativeSplashAd turns it on.
            KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(config.videoSoundEnable).dataFlowAutoStart(false).build();
            View videoView = nativeAd.getVideoView(context, playConfig);
            // Android throws if a view that already has a parent is added, so only a parentless
            // view is attached. A null view is skipped without any error report.
            if (videoView != null && videoView.getParent() == null) {
                try {
                    adContainer.removeAllViews();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                adContainer.addView(videoView);
            }
        } else {
            // Only the first image is used. A missing, null or invalid image leaves the poster
            // empty and reports nothing.
            List<KsImage> imageList = nativeAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                KsImage imageObject = imageList.get(0);
                if (imageObject != null) {
                    if (imageObject.isValid()) {
                        try {
                            x.image().bind(posterImage, imageObject.getImageUrl());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the label into the skip text and installs the click handler. On a click it hides the
     * ad and the label, cancels the timer and reports onAdSkip. It is called on every qualifying
     * tick, and each call just replaces the listener.
     */
    private void showSkipButton() {
        try {
            if (skipView != null) {
                skipView.setText("跳过");
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            adContainer.setVisibility(View.GONE);
                            skipView.setVisibility(View.GONE);
                            skipView.setText("");
                        } catch (Throwable e) {
                            try {
                                e.printStackTrace();
                            } catch (Throwable ee) {
                                ee.printStackTrace();
                                return;
                            }
                        }
                        try {
                            if (countDownTimer != null) {
                                try {
                                    countDownTimer.cancel();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            if (adListener != null) {
                                adListener.onAdSkip(slot);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        isLoading = false;
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // A null load manager means the SDK is not ready, and this is reported as 999988 without
        // any request being sent.
        KsLoadManager sLoadManager = KsAdSDK.getLoadManager();
        if (sLoadManager == null) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999988, "SDK初始化尚未完成");
            }
            return;
        }
        long posId;
        try {
            // posId is held as a string and must parse as a long. For example "abc" reports 999987
            // and stops.
            posId = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999987, "posId解析异常");
            }
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(posId).build();
            // Exactly one ad is requested, which matches onNativeAdLoad using only the first
            // entry.
            scene.setAdNum(1);
            sLoadManager.loadNativeAd(scene, this);
        } catch (Throwable th) {
            th.printStackTrace();
            if (loadListener != null) {
                // Any throw while building the scene or sending the request is reported as load
                // failure 999000 "-87".
                loadListener.onAdLoadFailed(slot, 999000, "-87");
            }
        }
    }

    @Override
    public void load() {
        try {
            inflateView();
            applyMaterialType();
            bindAdInteraction();
        } catch (Throwable e) {
            e.printStackTrace();
            if (adListener != null) {
                adListener.onAdError(slot, 999000, "-88", true);
            }
        }
    }

    @Override
    public void destroy() {
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(slot, code, message);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (loadListener != null) {
            if (list != null && list.size() > 0) {
                nativeAd = list.get(0);
                loadListener.onAdLoaded(slot, this);
            } else {
                loadListener.onAdLoadFailed(slot, 999005, "load success but ret is null");
            }
        }
    }

}
