/*
 * Shows one com.qq.e native unified ad as a full-screen feed item. A render call inflates a fixed
 * layout, fills its views from the ad, and binds the ad to its container; video ads are also bound
 * to a MediaView. SDK callbacks are passed to two host listeners: the interaction listener gets
 * clicks, shows and render errors, and the video play listener gets start, pause, resume,
 * completion and errors. The download button's label follows the ad's app status. The activity and
 * ad are held weakly, so each step reads them through getActivity and getAdData and may find them
 * gone; onResume and onDestroy pass lifecycle on to the ad.
 */
package com.zj.zjsdkplug.gdt.express;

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

public class GdtFeedFullVideoAd implements ZjExpressFeedFullVideoAd {
    /**
     * Both references are weak so this object does not keep the activity or ad alive; the getters
     * return null once either is collected, and every use checks for that.
     */
    WeakReference<Activity> activityRef;
    WeakReference<NativeUnifiedADData> adDataRef;
    /**
     * Root of the inflated layout; replaced on every inflateView call and handed to listeners as
     * the ad's view.
     */
    View rootView;
    /**
     * Set through setExpressInteractionListener and onZjVideoPlayListener; every callback checks
     * for null, so events with no listener set are dropped.
     */
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
    ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoPlayListener;

    /**
     * Filled by inflateView from the layout; null until the first render, then read by bindData
     * and by the SDK callbacks.
     */
    public Button downloadButton;
    public TextView descText;
    public ImageView logoImage;
    public RelativeLayout adInfoContainer;
    public MediaView mediaView;
    public NativeAdContainer nativeAdContainer;
    public ImageView posterImage;
    public TextView titleText;


    private final static String LOG_TAG = "test";


    protected NativeUnifiedADData getAdData(){
        return adDataRef != null ? adDataRef.get() : null;
    }

    protected Activity getActivity(){
        return activityRef != null ? activityRef.get() : null;
    }

    public GdtFeedFullVideoAd(Activity activity,NativeUnifiedADData ad) {
        adDataRef = new WeakReference<NativeUnifiedADData>(ad);
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Non-app ads and any status code not listed below get the same label. Status 4 shows download
     * progress, so a progress of 37 becomes "37%". It is called once after binding and again on
     * each onADStatusChanged, so the label tracks the download.
     */
    public static void applyButtonState(Button downloadButton, NativeUnifiedADData ad){
        if(ad == null)
            return;
        if(!ad.isAppAd()){
            downloadButton.setText("浏览");
        }else{
            int status = ad.getAppStatus();
            switch(status){
                case 0: //未下载
                    downloadButton.setText("下载");
                    break;
                case 1:
                    downloadButton.setText("启动");
                    break;
                case 2:
                    downloadButton.setText("更新");
                    break;
                case 4://下载中
                    int progress = ad.getProgress();
                    downloadButton.setText(progress + "%");
                    break;
                case 8:
                    downloadButton.setText("安装");
                    break;
                case 16://下载失败
                    downloadButton.setText("下载失败，重新下载");
                    break;
                default:
                    downloadButton.setText("浏览");
            }
        }
    }

    /**
     * Empties the host container so the ad view is its only child, and never reports success.
     * Unlike render(), it does not check for the activity or ad first; with the ad gone, bindData
     * skips everything and an unfilled layout is still added. inflateView and bindData report
     * their own failures without rethrowing, so this catch mainly sees errors from attaching
     * rootView.
     */
    public void render(ViewGroup container){
        try {
            inflateView();
            bindData(getAdData());
            if(container != null){
                container.removeAllViews();
                container.addView(rootView);
            }
        }catch (Throwable e){
            e.printStackTrace();
            if(interactionListener != null){
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58-4"));
            }
        }
    }

    /**
     * Reports success with a fixed 1080 by 1920 size whenever no exception escapes; a gone
     * activity or ad fails the render before anything is inflated or bound.
     */
    public void render() {
        try {
            // Checked up front because inflateView inflates from the activity and bindData does
            // nothing without an ad.
            if (getActivity() == null || getAdData() == null) {
                throw new IllegalStateException("activity or ad data is gone");
            }
            inflateView();
            bindData(getAdData());
            if(interactionListener != null){
                interactionListener.onRenderSuccess(rootView, 1080, 1920);
            }
        }catch (Throwable e){
            e.printStackTrace();
            if(interactionListener != null){
                interactionListener.onRenderFail(null, new ZjAdError(999000, "-58"));
            }
        }
    }

    public View getExpressAdView() {
        return null;
    }


    /**
     * Each call replaces rootView and every view field. A failure is reported as -58-1 and not
     * rethrown, so the caller still goes on to bindData with whatever fields were set.
     */
    private void inflateView(){
        try {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // No parent here; the view is attached later, by render(container) or by the host
            // after onRenderSuccess.
            rootView = inflater.inflate(R.layout.zj_native_unified_ad_full_screen, null);

            mediaView = rootView.findViewById(R.id.zj_gdt_media_view);
            adInfoContainer = rootView.findViewById(R.id.zj_ad_info_container);
            logoImage = rootView.findViewById(R.id.zj_img_logo);
            posterImage = rootView.findViewById(R.id.zj_img_poster);
            titleText = rootView.findViewById(R.id.zj_text_title);
            descText = rootView.findViewById(R.id.zj_text_desc);
            downloadButton = rootView.findViewById(R.id.zj_btn_download);
            nativeAdContainer = rootView.findViewById(R.id.zj_native_ad_container);
        }catch (Throwable e){
            e.printStackTrace();
            if(interactionListener != null){
                interactionListener.onRenderFail(null,new ZjAdError(999000,"-58-1"));
            }
        }

    }

    /**
     * Sets title and description, lays out the views for the ad's pattern, binds the ad to
     * nativeAdContainer, attaches the SDK listeners and starts the video. A binding failure is
     * reported as -58-2 but does not stop the later steps; any other throw is reported as -58-3.
     */
    private void bindData(NativeUnifiedADData ad){
        try {
            if(ad != null) {
                titleText.setText(ad.getTitle());
                descText.setText(ad.getDesc());

                // Only the download button goes into this list of clickable views.
                final List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(downloadButton);
                Log.d(LOG_TAG, "ad.getAdPatternType() " + ad.getAdPatternType());
                // Video ads show the MediaView and hide the info panel until onVideoStart reveals
                // it; other patterns show the poster image over a grey info panel.
                if(ad.getAdPatternType()== AdPatternType.NATIVE_VIDEO){
                    posterImage.setVisibility(View.INVISIBLE);
                    mediaView.setVisibility(View.VISIBLE);
                    adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                    adInfoContainer.setVisibility(View.GONE);
                }else{
                    posterImage.setVisibility(View.VISIBLE);
                    mediaView.setVisibility(View.INVISIBLE);
                    adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                    adInfoContainer.setVisibility(View.VISIBLE);
                }
                try {
                    ad.bindAdToView(getActivity(), nativeAdContainer, null, clickableViews);
                }catch (Throwable e){
                    if(interactionListener != null){
                        interactionListener.onRenderFail(null,new ZjAdError(999000,"-58-2"));
                    }
                }

                // Listeners and the media view are bound only after bindAdToView has attached the
                // ad to its container.
                bindAdListeners(ad);

                // startVideo is called for every pattern; the first button label is then set from
                // the current app status.
                ad.startVideo();
                applyButtonState(downloadButton, ad);
            }
        }catch (Throwable e){
            e.printStackTrace();
            if(interactionListener != null){
                interactionListener.onRenderFail(null,new ZjAdError(999000,"-58-3"));
            }
        }
    }

    /**
     * Only a failure falls through to the onRenderFail call after the try.
     */
    private void bindAdListeners(final NativeUnifiedADData ad){
        try {
            if (ad != null) {
                // Registered for every pattern: clicks are reported with mediaView as the view,
                // and SDK errors become render failures that carry rootView.
                ad.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        Log.d(LOG_TAG, "onADClicked: " + ad.getTitle());
                        if(interactionListener != null){
                            interactionListener.onAdClicked(mediaView, ad.getAdPatternType());
                        }
                    }

                    /**
                     * 渲染失败回调
                     */
                    @Override
                    public void onADError(AdError error) {
                        Log.d(LOG_TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                        if(interactionListener != null){
                            // SDK errors keep their own code and message, unlike the fixed 999000
                            // code used for local failures.
                            interactionListener.onRenderFail(rootView,new ZjAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }

                    /**
                     * 广告曝光回调
                     */
                    @Override
                    public void onADExposed() {
                        Log.d(LOG_TAG, "onADExposed: " + ad.getTitle());
                        // Image ads tell the show here; video ads tell it from onVideoLoading.
                        if(interactionListener != null && ad.getAdPatternType() != AdPatternType.NATIVE_VIDEO){
                            interactionListener.onAdShow(rootView, ad.getAdPatternType());
                        }
                    }

                    /**
                     * 广告状态变更回调
                     */
                    @Override
                    public void onADStatusChanged() {
                        applyButtonState(downloadButton, ad);
                    }
                });

                // Only video ads get a MediaView binding, using the ALWAYS auto-play policy with
                // auto-play muted, sound on the detail page, a cover image, a progress bar and
                // user controls.
                if(ad.getAdPatternType()== AdPatternType.NATIVE_VIDEO){
                    VideoOption.Builder builder = new VideoOption.Builder();
                    builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);//设置video播放策略
                    builder.setAutoPlayMuted(true);//设置自动播放时是否静音
                    builder.setDetailPageMuted(false);//设置详情页是否静音
                    builder.setNeedCoverImage(true);//设置视频播放前时候需要封面图片
                    builder.setNeedProgressBar(true);//设置是否需要视频进度条
                    builder.setEnableDetailPage(true);//设置是否允许用户点击视频进入详情页
                    builder.setEnableUserControl(true);//设置是否允许用户与控件进行交互
                    VideoOption videoOption = builder.build();
                    ad.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                        @Override
                        public void onVideoClicked() {
                            Log.d(LOG_TAG, "onVideoClicked");
                        }

                        @Override
                        public void onVideoCompleted() {
                            Log.d(LOG_TAG, "onVideoCompleted: ");
                            // Completion, error, pause and resume pass straight to the play
                            // listener when one is set; init, loaded, ready, stop and click only
                            // log.
                            if(videoPlayListener != null){
                                videoPlayListener.onVideoCompleted();
                            }
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.d(LOG_TAG, "onVideoError: ");
                            if(videoPlayListener != null){
                                videoPlayListener.onVideoError(new ZjAdError(error.getErrorCode(), error.getErrorMsg() ));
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
                            // A video ad's show is told from the loading callback, so it may
                            // repeat if loading happens more than once.
                            if(interactionListener != null){
                                interactionListener.onAdShow(rootView, ad.getAdPatternType());
                            }
                            Log.d(LOG_TAG, "onVideoLoading: ");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.d(LOG_TAG, "onVideoPause: ");
                            if(videoPlayListener != null){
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
                            if(videoPlayListener != null){
                                videoPlayListener.onVideoResume();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            Log.d(LOG_TAG, "onVideoStart ");
                            // Reveals the info panel that bindData hid for video ads; if the
                            // layout lacks it, the start is reported as a video error instead.
                            if (adInfoContainer != null) {
                                adInfoContainer.setVisibility(View.VISIBLE);
                                if(videoPlayListener != null){
                                    videoPlayListener.onVideoStart();
                                }
                            } else {
                                if(videoPlayListener != null){
                                    videoPlayListener.onVideoError(new ZjAdError(999000,"adInfoContainer == null"));
                                }
                            }
                        }

                        @Override
                        public void onVideoStop() {
                            Log.d(LOG_TAG, "onVideoStop");
                        }
                    });

                    // Turns sound on right after binding, after the option above set auto-play to
                    // start muted.
                    ad.setVideoMute(false);
                    return;
                }
                return;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        if(interactionListener != null){
            interactionListener.onRenderFail(null,new ZjAdError(999000,"-58-3"));
        }

    }

    /**
     * Both lifecycle methods act only while the ad is still referenced, and print SDK errors
     * instead of rethrowing them.
     */
    public void onResume() {
        if(getAdData() != null){
            try {
                getAdData().resume();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        if(getAdData() != null){
            try {
                getAdData().destroy();
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    /**
     * The MediaView callbacks read this field when they fire, so it can be set before or after
     * render.
     */
    @Override
    public void onZjVideoPlayListener(ZjExpressFeedFullVideoAd.FeedVideoPlayListener listener) {
        this.videoPlayListener = listener;
    }
}
