/*
 * Loads one Kuaishou native ad and shows it full-size inside the host container, with a countdown
 * label that later becomes a skip button. start() requests a single ad through KsAdSDK's load
 * manager. The SDK answers on onNativeAdLoad, which keeps the first ad and hands this loader to
 * the AdManager, or on onError. load() then inflates the layout, picks the poster or video path by
 * material type, and registers click and show tracking. The views set by inflateAdView and the
 * single countdownTimer are shared by the countdown, skip and SDK callbacks, so load() must follow
 * a successful load.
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
import com.zj.zjsdkplug.base.config.NativeAdCallback;
import com.zj.zjsdkplug.base.listener.NativeAdInfo;
import com.zj.zjsdkplug.base.slot.BannerSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.util.DrawCountdownTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zj.xuitls.x;

/**
 * 快手Draw视频广告加载器
 *
 */
public class KsDrawVideoAdLoader extends BannerSlot implements KsLoadManager.NativeAdListener {

    /**
     * Filled by inflateAdView and null until load() runs; the countdown and skip handlers
     * dereference skipView and adContainer.
     */
    private ImageView posterView;
    private TextView skipView;
    private ZjNativeAdContainer adContainer;
    /**
     * At most one countdown is live. startCountdown cancels the previous one before replacing it,
     * and start(), destroy() and a skip tap each cancel it.
     */
    private DrawCountdownTimer countdownTimer;

    /**
     * Set only by onNativeAdLoad, to the first returned ad. load() dereferences it inside its try,
     * so calling load() without an ad is reported as error -88.
     */
    protected KsNativeAd nativeAd;

    public KsDrawVideoAdLoader(AdManager adManager, Activity activity, AdEventListener adEventListener,
                               ViewGroup container, NativeAdInfo nativeAdInfo, NativeAdCallback nativeAdCallback) {
        super(adManager, activity, adEventListener, container, nativeAdInfo, nativeAdCallback);
    }


    /**
     * millis counts down in 1 s ticks. For image ads (fromVideo false) the skip button turns
     * active once fewer than timeout seconds remain, and completion is reported at the end. For
     * video ads, completion comes from the player instead.
     */
    private void startCountdown(long millis, final boolean fromVideo) {
        try {
            skipView.setVisibility(View.VISIBLE);
            if (countdownTimer != null) countdownTimer.cancel();
            // Ticks every 1000 ms. The tick and finish callbacks rewrite skipView, so
            // inflateAdView must have run first.
            countdownTimer = new DrawCountdownTimer(millis, 1000) {
                @Override
                public void onFinish() {
                    try {
                        // When time runs out, the skip button is bound for both image and video
                        // ads; only the image path also reports the ad closed here.
                        bindSkipButton();
                        if (!fromVideo) {
                            if (slotConfig != null) {
                                slotConfig.onAdClosed(listener);
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Integer division truncates, so 4999 ms left shows as "4S".
                        long seconds = millisUntilFinished / 1000;
                        String text = seconds + "S";
                        skipView.setText(text);
                        if (!fromVideo) {
                            // With timeout 5 the image countdown runs for 10 s. Skip is bound
                            // once the display drops below 5 and stays above 0, so it is rebound
                            // on each such tick.
                            if (seconds < slotListener.timeout && seconds > 0) {
                                bindSkipButton();
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            };
            countdownTimer.start();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void inflateAdView() {
        // Inflated against the container for its layout parameters but not attached. It is added
        // below after the container's old views are removed, so each load replaces what was shown.
        View adView = LayoutInflater.from(activity).inflate(R.layout.zj_native_movie_draw, container, false);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer = adView.findViewById(R.id.zj_nativeAdContainer);
        posterView = adView.findViewById(R.id.zj_img_poster);
        skipView = adView.findViewById(R.id.zj_skip_view);
        View video = adView.findViewById(R.id.zj_ad_mediaView);
        // The layout's own media view stays hidden; bindAdContent adds any video into adContainer
        // instead.
        video.setVisibility(View.GONE);
        container.removeAllViews();
        container.addView(adView);
    }

    private void bindMaterial() {
        int materialType = nativeAd.getMaterialType();

        // Material type 2 uses the poster image with a countdown of twice timeout. Type 1 is
        // video, whose countdown starts on playback. Other types get no countdown.
        if (materialType == 2) {
            posterView.setVisibility(View.VISIBLE);
            startCountdown(slotListener.timeout * 2 * 1000L, false);
        } else if (materialType == 1) {
            posterView.setVisibility(View.GONE);
        }
    }

    private void bindAdContent() {
        Map<View, Integer> clickViewList = new HashMap<>();
        // The ad container itself is the only view passed to the SDK as clickable.
        clickViewList.put(adContainer, 0);

        // The SDK's click and show callbacks are forwarded to slotConfig when it is set; the
        // download dialog hooks do nothing.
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
                    // The video countdown lasts timeout seconds and never reports completion
                    // itself.
                    startCountdown(slotListener.timeout * 1000L, true);
                }

                @Override
                public void onVideoPlayError(int errorCode, int errorParam) {
                    // The message joins both numbers, so code 3 with param 7 becomes "error.3:7".
                    if (slotConfig != null) {
                        slotConfig.onAdError(listener, errorCode, "error." + errorCode + ":" + errorParam, true);
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    if (slotConfig != null) {
                        // For video ads, this is the only place completion is reported.
                        slotConfig.onAdClosed(listener);
                    }
                }
            });
            // Sound follows the slot's videoSoundEnable setting. dataFlowAutoStart is false here,
            // while the splash loader sets it true.
            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(slotListener.videoSoundEnable)
                    .dataFlowAutoStart(false)
                    .build();
            View videoView = nativeAd.getVideoView(activity, videoPlayConfig);
            // Android refuses to add a view that already has a parent, so only a parentless video
            // view is attached. adContainer is cleared first so the video is its only child. A
            // null or already-parented view leaves adContainer unchanged.
            if (videoView != null && videoView.getParent() == null) {
                try {
                    adContainer.removeAllViews();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                adContainer.addView(videoView);
            }

        } else {
            List<KsImage> imageList = nativeAd.getImageList();
            // Non-video ads show only the first image, and only if the SDK reports it valid.
            // xUtils loads it into posterView, and failures are only printed.
            if (imageList != null && !imageList.isEmpty()) {
                KsImage image = imageList.get(0);
                if (image != null && image.isValid()) {
                    try {
                        x.image().bind(posterView, image.getImageUrl());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Called from every qualifying tick as well as at finish, so the label text and click listener
     * are set again each time, with the newest listener replacing the last.
     */
    private void bindSkipButton() {
        try {
            if (skipView != null) {
                skipView.setText("跳过");
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The views are hidden rather than removed, so the layout stays in the
                            // container. The timer is then cancelled so no further ticks rewrite
                            // or rebind the label.
                            adContainer.setVisibility(View.GONE);
                            skipView.setVisibility(View.GONE);
                            skipView.setText("");
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        try {
                            if (countdownTimer != null) {
                                try {
                                    countdownTimer.cancel();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                            if (slotConfig != null) {
                                // A skip is reported through onAdSkip, not onAdClosed.
                                slotConfig.onAdSkip(listener);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void start() {
        isLoading = false;
        // Cancels any countdown left from a previous display before requesting a new ad.
        if (countdownTimer != null) {
            try {
                countdownTimer.cancel();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager is reported as a load failure and ends the request.
        if (loadManager == null) {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999988, "SDK初始化尚未完成");
            }
            return;
        }
        long posId;
        try {
            // A null or non-numeric posId, e.g. "12a", throws NumberFormatException and is
            // reported with code 999987.
            posId = Long.parseLong(listener.posId);
        } catch (NumberFormatException e) {
            if (adManager != null) {
                adManager.onAdLoadFailed(listener, 999987, "posId解析异常");
            }
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(posId).build();
            // Exactly one ad is requested; the answer arrives later on this loader's
            // onNativeAdLoad or onError.
            scene.setAdNum(1);
            loadManager.loadNativeAd(scene, this);
        } catch (Throwable throwable) {
            // Any other failure while building the scene or sending the request is reported as a
            // load failure with message -87.
            throwable.printStackTrace();
            if(adManager!=null){
                adManager.onAdLoadFailed(listener,999000,"-87");
            }
        }
    }

    @Override
    public void load() {
        try {
            // Order matters: bindMaterial and bindAdContent use the views created by
            // inflateAdView. Any exception from the three, including a missing nativeAd, is
            // reported once as error -88.
            inflateAdView();
            bindMaterial();
            bindAdContent();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(listener, 999000, "-88", true);
            }
        }
    }

    /**
     * Only cancels the running countdown; the views and the ad are left as they are.
     */
    @Override
    public void destroy() {
        if (countdownTimer != null) {
            try {
                countdownTimer.cancel();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (adManager != null) {
            // The SDK's code and message are passed to the AdManager unchanged.
            adManager.onAdLoadFailed(listener, errorCode, msg);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (adManager != null) {
            // Only the first ad is kept, and a null or empty list is reported as failure 999005.
            // When adManager is null, nothing happens and the ad is not stored.
            if (list != null && list.size() > 0) {
                nativeAd = list.get(0);
                adManager.onAdLoaded(listener, this);
            } else {
                adManager.onAdLoadFailed(listener, 999005, "load success but ret is null");
            }

        }
    }
}
