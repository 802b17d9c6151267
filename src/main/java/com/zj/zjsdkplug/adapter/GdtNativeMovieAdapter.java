/*
 * Loads one unified native ad from the ad SDK and shows it full-size in the slot's container,
 * either as a video in a media view or as a static poster image. start() requests the ad,
 * onADLoaded keeps the first result and reports it to the AdManager, and load() then inflates the
 * layout, picks the video or poster UI and binds the SDK listeners, so load() relies on nativeAd
 * already being set. A DrawCountdownTimer counts down on skipView, which later turns into a skip
 * button. Skipping, destroy() and a new start() each cancel that timer and destroy the current ad
 * data.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.listener.NativeAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.NativeAdCallback;
import com.zj.zjsdkplug.base.slot.BannerSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.util.DrawCountdownTimer;

import java.util.ArrayList;
import java.util.List;

import zj.xuitls.x;

/**
 * gdt短视频适配器
 */
public class GdtNativeMovieAdapter extends BannerSlot implements NativeADUnifiedListener {

    /**
     * Shows the whole seconds left during the countdown; after setSkipListener runs it becomes the
     * clickable close control.
     */
    private TextView skipView;
    //媒体视图的父容器
    private ZjNativeAdContainer adContainer;
    /**
     * Holds the video player; its getContainer() result is cast to the SDK's MediaView when the
     * video is bound.
     */
    private ZjMediaView mediaView;
    private ImageView posterView;

    /**
     * The single ad item kept from the last successful load; it stays null until onADLoaded
     * receives a non-empty list.
     */
    private NativeUnifiedADData nativeAd;

    //视频和海报展示的倒计时
    private DrawCountdownTimer countDownTimer ;

    /**
     * The entry this slot loads (the base's listener).
     */
    private final AdEventListener slotInfo;

    public GdtNativeMovieAdapter(AdManager adManager, Activity activity, AdEventListener adEventListener, ViewGroup viewGroup, NativeAdInfo nativeAdInfo, NativeAdCallback slotListener) {
        super(adManager,activity, adEventListener, viewGroup, nativeAdInfo, slotListener);
        // Kept as a field so every manager report and slotConfig callback passes this same entry
        // back.
        this.slotInfo = adEventListener;
    }

    /**
     * 开始倒数跳过计时, 海报模式下同时作为自动关闭计时
     */
    private void startCountDown(long time, final boolean videoMode) {
        try {
            if(skipView != null){
                skipView.setVisibility(View.VISIBLE);
            }
            // Cancelling the previous timer first stops two countdowns from writing to the same
            // label when a pattern is bound again.
            if(countDownTimer != null) countDownTimer.cancel();
            // Ticks once per second; time is in milliseconds, so the label shows whole seconds
            // left.
            countDownTimer = new DrawCountdownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Integer division drops the fraction, so 4.8 s left shows as 4.
                        long times = millisUntilFinished / 1000;
                        String timesStr = times + "";
                        skipView.setText(timesStr);
                        // Poster mode only: with timeout 5 the poster timer runs 10 s, so the
                        // label becomes a skip button once fewer than 5 whole seconds remain
                        // (ticks showing 4 down to 1). Video mode gets its button only in
                        // onFinish.
                        if(!videoMode && times < slotListener.timeout && times > 0){
                            //海报展示如果设置了倒计时时间小于自定义关闭时间才能显示关闭
                            setSkipListener();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFinish() {
                    // Both modes offer a skip button when the countdown ends. Only poster mode
                    // also reports closed here; video mode leaves closing to onVideoCompleted or a
                    // skip click.
                    try {
                        //视频和海报两个流程在倒计时结束后都提供一个可点击的关闭
                        setSkipListener();
                        //视频不自动关闭
                        if(!videoMode && slotConfig!=null){
                            slotConfig.onAdClosed(slotInfo);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            };
            countDownTimer.start();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化view并且设置广告容器
     */
    private void initViews() {
        // Inflated without attaching, so the root can get MATCH_PARENT params before it replaces
        // whatever the container held.
        View root = LayoutInflater.from(activity).inflate(R.layout.zj_native_movie_draw, container, false);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer = root.findViewById(R.id.zj_nativeAdContainer);
        posterView = root.findViewById(R.id.zj_img_poster);
        skipView = root.findViewById(R.id.zj_skip_view);
        mediaView = root.findViewById(R.id.zj_ad_mediaView);
        // Clearing first means a reload into the same container shows only the newest ad view.
        container.removeAllViews();
        container.addView(root);
    }

    /**
     * 获取广告类型，展示不同UI
     */
    private void bindAdPattern() {
        // Video ads count down for timeout seconds and offer skip only at the end. Pattern types
        // 1, 3 and 4 show the poster for twice the timeout. Any other type gets no visibility
        // change and no countdown.
        int adPatternType = nativeAd.getAdPatternType();
        //视频广告需要专门展示
        if (adPatternType == AdPatternType.NATIVE_VIDEO) {
            posterView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            // With timeout 5 this is a 5000 ms countdown.
            startCountDown(slotListener.timeout * 1000L, true);
            // Image binding errors are swallowed, so a missing cover never stops the listener
            // binding that follows in load().
            try {
                //视频封面使用海报填充
                x.image().bind(posterView,nativeAd.getImgUrl());
            }catch (Throwable e){

            }
        } else if (adPatternType == 1 || adPatternType == 3 || adPatternType == 4) {
            posterView.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            //海报展示时长为两倍的自定义关闭时间
            startCountDown(slotListener.timeout * 2 * 1000L, false);
            try {
                x.image().bind(posterView,nativeAd.getImgUrl());
            }catch (Throwable e){
                
            }
        }
    }

    /**
     * 为不同模式的资源添加对应的广告生命周期回调以及播放控制
     */
    private void bindAdListeners() {
        //图片类型的广告将海报作为可点击视图
        List<View> clickableViews = new ArrayList<>();
        // Only the poster types register the poster as clickable; for video the list stays empty.
        if (nativeAd.getAdPatternType() == 1 || nativeAd.getAdPatternType() == 3 || nativeAd.getAdPatternType() == 4) {
            clickableViews.add(posterView);
        }
        // The wrapper's inner view is cast to the SDK's NativeAdContainer. If it holds another
        // type the cast throws, and load() catches that and reports an error.
        nativeAd.bindAdToView(activity, (NativeAdContainer) adContainer.getContainer(), null, clickableViews);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is forwarded as onAdShow. Each callback checks slotConfig first because
                // it may be absent.
                if(slotConfig!=null){
                    slotConfig.onAdShow(slotInfo);
                }
            }

            @Override
            public void onADClicked() {
                if(slotConfig!=null){
                    slotConfig.onAdClicked(slotInfo);
                }
            }

            @Override
            public void onADError(AdError error) {
                if(slotConfig!=null){
                    slotConfig.onAdError(slotInfo,error.getErrorCode(),error.getErrorMsg(),true);
                }
            }

            @Override
            public void onADStatusChanged() {

            }

        });

        //只有视频的需要绑定播放器并且注册媒体状态回调
        if (nativeAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            //视频播放配置
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(!slotListener.videoSoundEnable)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .build();
            // Video only. The options built above always autoplay, muted unless videoSoundEnable
            // is set, with user control off and an unmuted detail page.
            nativeAd.bindMediaView((MediaView) mediaView.getContainer(), videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                // Completion of the video closes the slot; the poster flow closes from its
                // countdown's onFinish instead.
                @Override
                public void onVideoCompleted() {
                    if(slotConfig!=null){
                        slotConfig.onAdClosed(slotInfo);
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if(slotConfig!=null){
                        slotConfig.onAdError(slotInfo,error.getErrorCode(),error.getErrorMsg(),true);
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
    }

    /**
     * Clears the countdown text and makes skipView dismiss the ad. A click hides the views, stops
     * the timer, destroys the ad data and reports onAdSkip. Calling this on each qualifying tick
     * only installs an equivalent listener again.
     */
    private void setSkipListener() {
        try {
            skipView.setText("");
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        adContainer.setVisibility(View.GONE);
                        skipView.setVisibility(View.GONE);
                        skipView.setText("");
                        if(countDownTimer != null){
                            try {
                                countDownTimer.cancel();
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }
                        if(nativeAd != null){
                            try {
                                nativeAd.destroy();
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }
                        if(slotConfig != null){
                            slotConfig.onAdSkip(slotInfo);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        // The flag is cleared before requesting, so the slot counts as not loaded until onADLoaded
        // sets it again.
        this.isLoading = false;
        // Any earlier ad and timer are released before the new request.
        if(nativeAd != null){
            try {
                nativeAd.destroy();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        if(countDownTimer != null){
            try {
                countDownTimer.cancel();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        try {
            NativeUnifiedAD ad = new NativeUnifiedAD(activity, slotInfo.posId, this);
            // Asks for one ad whose video lasts between 10 and 30 seconds.
            ad.setMinVideoDuration(10);
            ad.setMaxVideoDuration(30);
            ad.loadData(1);
        }catch (Throwable e){
            e.printStackTrace();
            // Reached when building or starting the request throws; the failure goes to the
            // manager rather than to slotConfig.
            if (adManager != null){
                adManager.onAdLoadFailed(slotInfo, 999000,"-67");
            }
        }
    }

    @Override
    public void load() {
        // Must run after onADLoaded: nativeAd is used without a null check, so a missing ad throws
        // here and is reported through onAdError.
        try {
            //展示前初始化view
            initViews();
            // The download confirm listener is attached before binding when the slot options ask
            // for a download frame.
            if(slotInfo.options.useDownloadFrame()){
                nativeAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
            //修改UI
            bindAdPattern();
            //绑定媒体数据
            bindAdListeners();
        }catch (Throwable e){
            e.printStackTrace();
            if(slotConfig != null){
                slotConfig.onAdError(slotInfo, 999000,"-68",true);
            }
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            try {
                // Passes the lifecycle resume to the ad data and ignores any failure.
                nativeAd.resume();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the ad and stops the countdown but leaves the inflated views in the container.
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        if(countDownTimer != null){
            try {
                countDownTimer.cancel();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Only the first item is used. A null or empty list, or a missing manager, goes to the
        // else branch, which reports only when a manager exists.
        if (list != null && list.size() > 0 && adManager!=null) {
            nativeAd = list.get(0);
            isLoading = true;
            adManager.onAdLoaded(slotInfo,this);
        } else {
            if(adManager!=null){
                adManager.onAdLoadFailed(slotInfo, 999986,"adList is empty");
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Forwards the SDK's own code and message to the manager.
        if(adManager!=null){
            adManager.onAdLoadFailed(slotInfo, error.getErrorCode(),error.getErrorMsg());
        }
    }
}
