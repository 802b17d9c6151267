/*
 * Loads one native ad through the KsAdSDK load manager and shows it as a splash screen with a
 * fixed five-second countdown on a skip button. start() runs its request at most once per
 * instance, and onNativeAdLoad stores the first ad and reports the slot as loaded. show(container)
 * checks that an ad and a container exist, then inflates the splash layout, applies the material
 * type and binds clicks and media. Image ads start the countdown at once and report onAdTimeOver
 * when it ends. Video ads start it on playback and report onAdClosed on completion. A skip click
 * cancels the timer, clears the ad, views and timer, and reports onAdClosed, so the click handler
 * and the timer callbacks share these nullable fields.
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
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.common.SplashCountdownTimer;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.base.manager.AdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zj.xuitls.x;

public class NativeSplashAd extends SplashSlot implements KsLoadManager.NativeAdListener {

    /**
     * Set by onNativeAdLoad, checked by show and cleared by a skip click. After a skip, a later
     * show reports 40004.
     */
    private KsNativeAd nativeAd;
    private ZjNativeAdContainer adContainer;
    private TextView skipButton;
    private ImageView imageView;
    /**
     * Set on the first start() and never reset. Every later start() returns at once, even when the
     * first request failed.
     */
    private boolean loaded;
    /**
     * Replaced on each startSkipCountDown, cancelled by start() and by a skip click, and set to
     * null after a skip.
     */
    private SplashCountdownTimer countDownTimer;
    /**
     * This class's names for the slot's callback, manager, entry, activity and settings.
     */
    private final SplashAdInfo adListener;
    private final AdManager loadListener;
    private final AdEventListener slot;
    private final Activity context;
    private final SplashAdCallback config;

    public NativeSplashAd(SplashAdInfo adListener, Activity activity, AdManager adManager, AdEventListener slot, ViewGroup container, SplashAdCallback config) {
        super(adManager, activity, slot, adListener, container, config);
        this.adListener = adListener;
        this.loadListener = adManager;
        this.slot = slot;
        this.context = activity;
        this.config = config;
    }

    /**
     * Skip is clickable right away, unlike NativeDrawAd. A click clears the fields and then
     * reports onAdClosed even if clearing threw. isExternal only decides whether the countdown
     * end reports onAdTimeOver.
     */
    private void startSkipCountDown(final boolean isExternal) {
        try {
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(new View.OnClickListener() {//跳过
                @Override
                public void onClick(View v) {
                    try {
                        adContainer.setVisibility(View.GONE);
                        skipButton.setVisibility(View.GONE);
                        skipButton.setText("");
                        if (countDownTimer != null) {
                            try {
                                countDownTimer.cancel();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        if (nativeAd != null) {
                            nativeAd = null;
                        }
                        // After clearing, the timer callbacks find skipButton null and do nothing.
                        // The posted runnables check again in case a skip lands between posting
                        // and running.
                        adContainer = null;
                        skipButton = null;
                        countDownTimer = null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (adListener != null) {
                        adListener.onAdClosed(slot);
                    }
                }
            });
            // The countdown is fixed at 5000 ms in 1000 ms steps, whatever the config says; a
            // restart cancels the running one.
            if (countDownTimer != null) countDownTimer.cancel();
            // The listener never receives a null timer: the skip handler only nulls the field
            // after cancelling.
            countDownTimer = new SplashCountdownTimer(5000L, 1000L, new SplashCountdownTimer.CountdownListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onTick(final long millisUntilFinished) {
                    if (skipButton != null) {
                        try {
                            // The label update is posted to the button's view queue. The inner
                            // null check covers a skip that cleared skipButton after posting.
                            skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (skipButton != null) {
                                            // Whole seconds are truncated, so 3999 ms remaining
                                            // shows the skip text followed by "3s".
                                            String time = "跳过 " + millisUntilFinished / 1000 + "s";
                                            skipButton.setText(time);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (skipButton != null) {
                        try {
                            skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (skipButton != null) {
                                            skipButton.setText("跳过");
                                            if (adListener != null) {
                                                // For a video countdown the finish only resets the
                                                // label. Closing then waits for onVideoPlayComplete
                                                // or a skip click.
                                                if (!isExternal) { //如果是外部的 则由手动来处理
                                                    adListener.onAdTimeOver(slot);
                                                }
                                            }
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void inflateView() {
        // Inflated unattached and then added after removeAllViews, so the container given to show
        // holds only the splash view.
        View renderView = LayoutInflater.from(context).inflate(R.layout.zj_ks_ad_splash_view, container, false);
        adContainer = renderView.findViewById(R.id.zj_ks_nativeAdContainer);
        imageView = renderView.findViewById(R.id.zj_ks_image_ad);
        skipButton = renderView.findViewById(R.id.zj_ks_button_skip);
        container.removeAllViews();
        container.addView(renderView);
    }

    /**
     * Must run after inflateView because it uses imageView and skipButton. An unknown type reports
     * 40006, but show still continues into bindAdInteraction, which takes the image branch for it.
     */
    private void applyMaterialType() {
        int materialType = nativeAd.getMaterialType();
        if (materialType == 2) {//自渲染图片广告
            imageView.setVisibility(View.VISIBLE);
            startSkipCountDown(false);
        } else if (materialType == 1) {
            imageView.setVisibility(View.GONE);
        } else {
            if (adListener != null) {
                adListener.onAdError(slot, 40006, "unknown patternType " + materialType, true);
            }
        }
    }

    private void bindAdInteraction() {
        Map<View, Integer> clickViews = new HashMap<>();
        clickViews.put(adContainer, 0);
        // Any throw while binding is reported here as 999000 "-90-1", so show's own "-90" report
        // is reserved for inflateView and applyMaterialType.
        try {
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
            if (nativeAd.getMaterialType() == 1) {
                nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                        try {
                            // Starts the external countdown, so its end does not report
                            // onAdTimeOver. Skip remains clickable throughout, as with image ads.
                            startSkipCountDown(true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int errorCode, int errorParam) {
                        if (adListener != null) {
                            adListener.onAdError(slot, errorCode, errorCode + ":" + errorParam, true);
                        }
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        if (adListener != null) {
                            adListener.onAdClosed(slot);
                        }
                    }
                });
                // Auto-start on data flow is on here, while NativeDrawAd builds the same config
                // with it off.
                KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder().videoSoundEnable(config.videoSoundEnable).dataFlowAutoStart(true).build();
                View videoView = nativeAd.getVideoView(context, playConfig);
                // A null view reports 40007. A view that already has a parent is left where it is,
                // with no report and without clearing adContainer first.
                if (videoView != null) {
                    if (videoView.getParent() == null) {
                        adContainer.addView(videoView);
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdError(slot, 40007, "getVideoView() == null", true);
                    }
                }
            } else {
                // Only the first valid image is bound. If there is no usable image, the image view
                // stays empty with no error.
                List<KsImage> imageList = nativeAd.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    KsImage imageObject = imageList.get(0);
                    if (imageObject != null) {
                        if (imageObject.isValid()) {
                            try {
                                x.image().bind(imageView, imageObject.getImageUrl());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (adListener != null) {
                adListener.onAdError(slot, 999000, "-90-1", true);
            }
        }
    }

    @Override
    public void start() {
        // Guards against a second request from the same instance, since loaded never returns to
        // false.
        if (loaded) {
            return;
        }
        loaded = true;
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        KsLoadManager sLoadManager = KsAdSDK.getLoadManager();
        // A null load manager means the SDK is not ready, and this is reported as 999988.
        if (sLoadManager == null) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999988, "SDK初始化尚未完成");
            }
            return;
        }
        long posId;
        try {
            // A posId that does not parse as a long, for example "abc", reports 999987 and sends
            // no request.
            posId = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            if (loadListener != null) {
                loadListener.onAdLoadFailed(slot, 999987, "posId解析异常");
            }
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(posId).build();
            // One ad is requested, and onNativeAdLoad keeps only the first.
            scene.setAdNum(1);
            sLoadManager.loadNativeAd(scene, this);
        } catch (Throwable th) {
            th.printStackTrace();
            if (loadListener != null) {
                // Any throw while building or sending the request is reported as load failure
                // 999000 "-89".
                loadListener.onAdLoadFailed(slot, 999000, "-89");
            }
        }

    }

    @Override
    public void show(ViewGroup container) {

        if (nativeAd == null) {
            if (adListener != null) {
                adListener.onAdError(slot, 40004, "广告尚未加载成功", true);
            }
            return;
        }
        if (container == null) {
            if (adListener != null) {
                adListener.onAdError(slot, 40005, "container must not be null", true);
            }
            return;
        }
        // inflateView reads this field, so it must be assigned before the steps below.
        this.container = container;
        try {
            inflateView();
            applyMaterialType();
            bindAdInteraction();
        } catch (Throwable e) {
            e.printStackTrace();
            if (adListener != null) {
                adListener.onAdError(slot, 999000, "-90", true);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(slot, code, msg);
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
