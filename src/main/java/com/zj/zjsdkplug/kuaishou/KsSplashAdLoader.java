/*
 * Loads one Kuaishou native ad and shows it as a splash screen with a skip button that counts
 * down. start() takes effect only on its first call and requests a single ad; onNativeAdLoad keeps
 * the first ad and reports success to the AdManager. show(container) checks that both an ad and a
 * container exist, then inflates the splash layout, picks the image or video path by material
 * type, and registers click and show tracking. The countdown timer, skip button and container
 * fields are shared between these steps and the UI callbacks. A skip tap clears them together with
 * the ad.
 */
package com.zj.zjsdkplug.kuaishou;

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
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.common.SplashCountdownTimer;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zj.xuitls.x;

/**
 * 快手开屏视频广告加载器
 *
 */
public class KsSplashAdLoader extends SplashSlot implements KsLoadManager.NativeAdListener {


    /**
     * Replaced by each startCountdown call after the previous one is cancelled; set to null by a
     * skip tap.
     */
    private SplashCountdownTimer countdownTimer;
    private ZjNativeAdContainer adContainer;
    private ImageView imageView;
    private TextView skipButton;

    /**
     * Set by onNativeAdLoad and cleared by a skip tap, after which show() reports error 40004.
     */
    private KsNativeAd nativeAd;
    /**
     * Once true it is never reset, so every later start() call does nothing.
     */
    private boolean started;

    public KsSplashAdLoader(AdManager adManager, Activity activity, AdEventListener adEventListener, SplashAdInfo splashAdInfo, ViewGroup container, SplashAdCallback slotListener) {
        super(adManager, activity, adEventListener, splashAdInfo, container, slotListener);

    }

    /**
     * Tapping skip at any time tears down the ad and reports it closed. When the timer finishes,
     * an image ad (fromVideo false) reports its time over, and a video ad waits for the player's
     * completion.
     */
    private void startCountdown(final boolean fromVideo) {
        try {
            // The button is clickable as soon as the countdown starts, unlike the draw loader,
            // where skip is bound later.
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //移除广告
                    try {
                        // Views are hidden and the timer cancelled before the fields are nulled.
                        // The timer callbacks check skipButton for null and stop updating once it
                        // is cleared.
                        adContainer.setVisibility(View.GONE);
                        skipButton.setVisibility(View.GONE);
                        skipButton.setText("");
                        try {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        if (nativeAd != null) {
                            nativeAd = null;
                        }
                        adContainer = null;
                        skipButton = null;
                        countdownTimer = null;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // Close is reported even if the teardown above threw.
                    if (slotConfig != null) {
                        slotConfig.onAdClosed(listener);
                    }
                }
            });

            // Fixed 5000 ms countdown with 1000 ms ticks, independent of any configured duration; a
            // restart cancels the running one.
            if (countdownTimer != null) countdownTimer.cancel();
            countdownTimer = new SplashCountdownTimer(5000, 1000, new SplashCountdownTimer.CountdownListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onTick(final long millisUntilFinished) {
                    if (skipButton != null) {
                        try {
                            // Label updates are posted to the button's message queue so they run
                            // on the UI thread. The field is checked again inside because a skip
                            // can null it between posting and running.
                            skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (skipButton != null) {
                                            // Integer division truncates, so 3999 ms left shows
                                            // 3s.
                                            String text = "跳过 " + (millisUntilFinished / 1000) + "s";
                                            skipButton.setText(text);
                                        }
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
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
                                            if (slotConfig != null) {
                                                //移除广告
                                                if(!fromVideo){
                                                    // Only image ads end here, with a time-over report;
                                                    // video ads end through onVideoPlayComplete. Neither
                                                    // path hides the views at this point.
                                                    slotConfig.onAdTimeOver(listener);
                                                }
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }).start();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void inflateSplashView() {
        // Inflated against the container but attached manually after its old views are removed, so
        // each show replaces the container's content.
        View adView = LayoutInflater.from(activity).inflate(R.layout.zj_ks_ad_splash_view, container, false);
        adContainer = adView.findViewById(R.id.zj_ks_nativeAdContainer);
        imageView = adView.findViewById(R.id.zj_ks_image_ad);
        skipButton = adView.findViewById(R.id.zj_ks_button_skip);
        container.removeAllViews();
        container.addView(adView);
    }

    private void bindMaterial() {
        int materialType = nativeAd.getMaterialType();

        // Type 2 shows the image and starts the countdown at once; type 1 starts it when playback
        // begins.
        if (materialType == 2) {
            imageView.setVisibility(View.VISIBLE);
            startCountdown(false);
        } else if (materialType == 1) {
            imageView.setVisibility(View.GONE);
        } else {
            if (slotConfig != null) {
                // An unknown type is reported as error 40006. show() still calls bindAdContent
                // afterwards, which treats the ad like an image ad.
                slotConfig.onAdError(listener, 40006, "unknown patternType " + materialType, true);
            }
        }
    }

    private void bindAdContent() {
        Map<View, Integer> clickViewList = new HashMap<>();
        // The ad container is the only view handed to the SDK as clickable.
        clickViewList.put(adContainer, 0);
        try {
            nativeAd.registerViewForInteraction(activity, adContainer.getContainer(), clickViewList, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    if (slotConfig != null) {
                        slotConfig.onAdClicked(listener);
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    if (slotConfig != null) {
                        slotConfig.onAdShow(listener);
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

            if (nativeAd.getMaterialType() == 1) {
                nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                        try {
                            // For video, the countdown starts with playback rather than when the
                            // view is bound.
                            startCountdown(true);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int errorCode, int errorParam) {
                        if (slotConfig != null) {
                            // Code 3 with param 7 gives the message "3:7".
                            slotConfig.onAdError(listener, errorCode, "" + errorCode + ":" + errorParam, true);
                        }
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        if (slotConfig != null) {
                            slotConfig.onAdClosed(listener);
                        }
                    }
                });
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(slotListener.videoSoundEnable)
                        .dataFlowAutoStart(true)
                        .build();
                View videoView = nativeAd.getVideoView(activity, videoPlayConfig);
                // A null video view is reported as error 40007. A view that already has a parent
                // is left where it is, since Android refuses to add a child that has one.
                if (videoView != null) {
                    if (videoView.getParent() == null) {
                        adContainer.addView(videoView);
                    }
                } else {
                    if (slotConfig != null) {
                        slotConfig.onAdError(listener, 40007, "getVideoView() == null", true);
                    }
                }
            } else {
                // Non-video ads show only the first image, and only if the SDK marks it valid;
                // xUtils loads it into imageView.
                List<KsImage> imageList = nativeAd.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    KsImage image = imageList.get(0);
                    if (image != null && image.isValid()) {
                        try {
                            x.image().bind(imageView, image.getImageUrl());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any failure while binding is reported as error -90-1; exceptions earlier in show()
            // give -90 instead.
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-90-1", true);
            }
        }

    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            if (countdownTimer != null) {
                try {
                    countdownTimer.cancel();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            // Without a load manager the request ends with failure 999988. Because started is
            // already true, start() cannot retry.
            if (loadManager == null) {
                if(adManager!=null){
                    adManager.onAdLoadFailed(listener,999988,"SDK初始化尚未完成");
                }
                return;
            }
            long posId;
            try {
                // A null or non-numeric posId throws NumberFormatException and is reported as
                // 999987.
                posId = Long.parseLong(listener.posId);
            } catch (NumberFormatException e) {
                if(adManager!=null){
                    adManager.onAdLoadFailed(listener,999987,"posId解析异常");
                }
                return;
            }
            try {
                KsScene scene = new KsScene.Builder(posId).build();
                // Exactly one ad is requested; the answer comes back on onNativeAdLoad or onError.
                scene.setAdNum(1);
                loadManager.loadNativeAd(scene, this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if(adManager!=null){
                    adManager.onAdLoadFailed(listener,999000,"-89");
                }
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        // show() needs a loaded ad and a non-null container; each missing one ends the call with
        // its own error.
        if (nativeAd == null) {
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 40004, "广告尚未加载成功",true);
            }
            return;
        }
        if (container == null) {
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 40005, "container must not be null",true);
            }
            return;
        }
        // The container passed here replaces the one given to the constructor and receives the
        // splash layout.
        this.container=container;
        try {
            inflateSplashView();
            bindMaterial();
            bindAdContent();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-90",true);
            }
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The SDK's code and message are forwarded unchanged.
        if(adManager!=null){
            adManager.onAdLoadFailed(listener,errorCode,msg);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if(adManager!=null){
            // Only the first ad is kept, and a null or empty list is reported as 999005. Nothing
            // is stored when adManager is null.
            if(list!=null&&list.size()>0){
                nativeAd=list.get(0);
                adManager.onAdLoaded(listener,this);
            }else{
                adManager.onAdLoadFailed(listener,999005,"load success but ret is null");
            }
        }
    }
}
