/*
 * Builds and runs a full-screen native feed ad view on top of a NativeUnifiedADData, holding both
 * the ad and its activity through weak references. render inflates the layout into the public view
 * fields. bindAdData then fills in the title and description and switches between the poster and
 * the media view by pattern type. After that, bindAdListeners wires the ad's event and media
 * callbacks, which pass clicks, shows, errors and video state on to the interaction and video-play
 * listeners. The interaction listener must be set before render to receive that render's success
 * or failure.
 */
package com.zj.zjsdkplug.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedFullVideoAdView implements ZjExpressFeedFullVideoAd {
    /**
     * Tag shared by every debug log line in this class.
     */
    private static final String LOG_TAG = "test";

    /**
     * Root of the inflated layout; it is replaced on each render and is passed to the listeners as
     * the ad view.
     */
    View adView;

    //媒体
    public MediaView mediaView;

    // 广告信息容器
    public RelativeLayout adInfoContainer;

    //广告标记logo
    public ImageView logoImage;

    //帖片
    public ImageView posterImage;

    // 标题
    public TextView titleText;

    // 描述
    public TextView descText;

    // 下载
    public Button downloadButton;

    // 广告视图
    public NativeAdContainer adContainer;

    /**
     * Weak references, so this view does not keep the ad or the activity alive; the getters return
     * null once either is collected, and render() treats that as a failure.
     */
    WeakReference<NativeUnifiedADData> adDataRef;
    WeakReference<Activity> activityRef;

    /**
     * Both listeners are read when each callback fires, so setting them after render still affects
     * later events, but not a render result that has already been reported.
     */
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
    ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoPlayListener;

    public FeedFullVideoAdView(Activity context, NativeUnifiedADData adData) {
        adDataRef = new WeakReference<>(adData);
        activityRef = new WeakReference<>(context);
    }

    /**
     * Sets the button label from the ad's app status. Non-app ads and unknown status values show
     * 浏览, and status 4 shows the download progress, so a progress of 37 reads "37%". A null ad
     * leaves the label unchanged. onADStatusChanged also calls this, so the label follows the
     * download state.
     */
    public static void updateDownloadButton(Button downloadButton, NativeUnifiedADData adData) {
        if (adData == null) {
            return;
        }
        if (!adData.isAppAd()) {
            downloadButton.setText("浏览");
            return;
        }
        // 根据应用状态修改按钮文案
        switch (adData.getAppStatus()) {
            case 0:
                downloadButton.setText("下载");
                break;
            case 1:
                downloadButton.setText("启动");
                break;
            case 2:
                downloadButton.setText("更新");
                break;
            case 4:
                downloadButton.setText(adData.getProgress() + "%");
                break;
            case 8:
                downloadButton.setText("安装");
                break;
            case 16:
                downloadButton.setText("下载失败，重新下载");
                break;
            default:
                downloadButton.setText("浏览");
                break;
        }
    }

    protected NativeUnifiedADData getAdData() {
        // Returns null when no reference was made or the ad was collected; callers check for null
        // before use.
        return adDataRef != null ? adDataRef.get() : null;
    }

    protected Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public void onDestroy() {
        // A throwing SDK destroy is only printed, so the host's lifecycle call never sees the
        // exception.
        if (getAdData() != null) {
            try {
                getAdData().destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onZjVideoPlayListener(ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    @Override
    public void onResume() {
        // Passes the host's resume on to the ad; any failure is printed and swallowed.
        if (getAdData() != null) {
            try {
                getAdData().resume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void render() {
        // On success this reports onRenderSuccess once, with the fixed size 1080 by 1920; anything
        // thrown that reaches here is reported as "-58". inflateViews and bindAdData catch their
        // own errors and report them with their own codes, without rethrowing.
        try {
            // A gone activity or ad fails the render here, before anything is inflated or bound.
            if (getActivity() == null || getAdData() == null) {
                throw new IllegalStateException("activity or ad data is gone");
            }
            inflateViews();
            bindAdData(getAdData());
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(adView, 1080.0F, 1920.0F);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58"));
            }
        }
    }

    @Override
    public void render(ViewGroup viewGroup) {
        try {
            inflateViews();
            bindAdData(getAdData());
            if (viewGroup != null) {
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-4"));
            }
        }
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    /**
     * Text is set first, then visibility by pattern type. Video ads hide the poster and the info
     * container, and onVideoStart shows the container again; other ads show the poster above a
     * gray info container. A bindAdToView failure is reported as "-58-2", but binding continues.
     * Listeners are attached before startVideo, so media callbacks are routed from the start.
     */
    private void bindAdData(final NativeUnifiedADData ad) {
        try {
            if (ad != null) {
                this.titleText.setText(ad.getTitle());
                this.descText.setText(ad.getDesc());
                // Only the download button goes into the clickable list handed to bindAdToView.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(downloadButton);
                Log.d(LOG_TAG, "ad.getAdPatternType() " + ad.getAdPatternType());
                // 2 为视频广告
                if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    posterImage.setVisibility(View.INVISIBLE);
                    mediaView.setVisibility(View.VISIBLE);
                    // Transparent background while the container is hidden for video.
                    this.adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                    this.adInfoContainer.setVisibility(View.GONE);
                } else {
                    posterImage.setVisibility(View.VISIBLE);
                    mediaView.setVisibility(View.INVISIBLE);
                    this.adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                    this.adInfoContainer.setVisibility(View.VISIBLE);
                }
                try {
                    ad.bindAdToView(getActivity(), this.adContainer, null, clickableViews);
                } catch (Throwable e) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-2"));
                    }
                }
                bindAdListeners(ad);
                ad.startVideo();
                updateDownloadButton(downloadButton, ad);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-3"));
            }
        }

    }

    /**
     * Inflates with a null parent, so the root's layout params apply only once it is added to a
     * parent. Every view field is reassigned here, replacing the ones from any earlier render. An
     * inflate or lookup error is reported as "-58-1" and leaves the fields not yet reached as they
     * were.
     */
    private void inflateViews() {
        try {
            adView = LayoutInflater.from(this.getActivity()).inflate(R.layout.zj_native_unified_ad_full_screen, null);
            mediaView = adView.findViewById(R.id.zj_gdt_media_view);
            adInfoContainer = adView.findViewById(R.id.zj_ad_info_container);
            logoImage = adView.findViewById(R.id.zj_img_logo);
            posterImage = adView.findViewById(R.id.zj_img_poster);
            titleText = adView.findViewById(R.id.zj_text_title);
            descText = adView.findViewById(R.id.zj_text_desc);
            downloadButton = adView.findViewById(R.id.zj_btn_download);
            adContainer = adView.findViewById(R.id.zj_native_ad_container);
        } catch (Throwable e) {
            e.printStackTrace();
            if (interactionListener != null) {
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-1"));
            }
        }
    }

    /**
     * Registers the event listener for every pattern type, and for video ads only, also binds the
     * media view with autoplay and media callbacks; both paths return early. Reaching the end
     * means the ad was null or registration threw, and that is reported as "-58-3", the same code
     * bindAdData uses.
     */
    private void bindAdListeners(final NativeUnifiedADData adData) {
        if (adData != null) {
            try {
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        Log.d(LOG_TAG, "onADClicked: " + adData.getTitle());
                        if (interactionListener != null) {
                            // Click reports always pass mediaView as the view, even for image ads.
                            interactionListener.onAdClicked(mediaView, adData.getAdPatternType());
                        }
                    }

                    @Override
                    public void onADError(AdError error) {
                        // SDK errors that arrive after binding are reported as render failures,
                        // carrying the SDK's own code and message and the current ad view.
                        Log.d(LOG_TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                        if (interactionListener != null) {
                            interactionListener.onRenderFail(adView, new ZjAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onADExposed() {
                        // Image ads tell the show here; video ads tell it from onVideoLoading.
                        Log.d(LOG_TAG, "onADExposed: " + adData.getTitle());
                        if (interactionListener != null && adData.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
                            interactionListener.onAdShow(adView, adData.getAdPatternType());
                        }
                    }

                    @Override
                    public void onADStatusChanged() {
                        // Keeps the button label in step with download progress and install state.
                        updateDownloadButton(downloadButton, adData);
                    }
                });
                if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    // The option asks for muted autoplay, and setVideoMute(false) after binding
                    // then turns sound on.
                    VideoOption.Builder builder = new VideoOption.Builder();
                    //自动播放策略
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                    //播放静音
                    builder.setAutoPlayMuted(true);
                    //详情页静音
                    builder.setDetailPageMuted(false);
                    //自动初始化视频封面
                    builder.setNeedCoverImage(true);
                    //自动播放视频时，加载网络的提示信息
                    builder.setNeedProgressBar(true);
                    //详情页可播放
                    builder.setEnableDetailPage(true);
                    //是否允许用户控制
                    builder.setEnableUserControl(true);
                    final VideoOption videoOption = builder.build();
                    adData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {

                        @Override
                        public void onVideoClicked() {
                            Log.d(LOG_TAG, "onVideoClicked");
                        }

                        @Override
                        public void onVideoCompleted() {
                            Log.d(LOG_TAG, "onVideoCompleted: ");
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoCompleted();
                            }
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.d(LOG_TAG, "onVideoError: ");
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoError(new ZjAdError(error.getErrorCode(), error.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onVideoInit() {
                            Log.d(LOG_TAG, "onVideoInit: ");
                        }

                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            Log.d(LOG_TAG, "onVideoLoaded: ");
                        }

                        @Override
                        public void onVideoLoading() {
                            if (interactionListener != null) {
                                // Video ads report onAdShow here, on every loading callback rather
                                // than only the first.
                                interactionListener.onAdShow(adView, adData.getAdPatternType());
                            }
                            Log.d(LOG_TAG, "onVideoLoading: ");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.d(LOG_TAG, "onVideoPause: ");
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoReady() {
                            Log.d(LOG_TAG, "onVideoReady ");
                        }

                        @Override
                        public void onVideoResume() {
                            Log.d(LOG_TAG, "onVideoResume: ");
                            if (videoPlayListener != null) {
                                videoPlayListener.onVideoResume();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            Log.d(LOG_TAG, "onVideoStart ");
                            // Playback start shows the info container that bindAdData hid for
                            // video ads. If the container is null, the video listener gets an
                            // error instead of onVideoStart.
                            if (adInfoContainer != null) {
                                adInfoContainer.setVisibility(View.VISIBLE);
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoStart();
                                }
                            } else {
                                if (videoPlayListener != null) {
                                    videoPlayListener.onVideoError(new ZjAdError(999000, "adInfoContainer == null"));
                                }
                            }
                        }

                        @Override
                        public void onVideoStop() {
                            Log.d(LOG_TAG, "onVideoStop");
                        }
                    });
                    adData.setVideoMute(false);
                    return;
                }
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (interactionListener != null) {
            interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-3"));
        }
    }
}
