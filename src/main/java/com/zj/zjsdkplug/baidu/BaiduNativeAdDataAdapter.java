/*
 * Exposes one Baidu XAdNativeResponse through the SDK's ZjNativeAdDataAdapter interface, turning
 * its text, image, download and video fields into the SDK's values. Every getter tolerates a null
 * response and then returns an empty string, an empty list, zero or false. bindAdToView registers
 * the caller's container and views with Baidu. It relays exposure, status, exposure-failure and
 * click callbacks to whichever ZjNativeAdEventListener the eventListener field holds at that
 * moment, so the listener may be set before or after binding. bindMediaView places a Baidu
 * portrait video view into the media container, for video material only.
 */
package com.zj.zjsdkplug.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAdDataAdapter implements ZjNativeAdDataAdapter {
    private final Context context;
    private final XAdNativeResponse adResponse;
    private final boolean useDownloadFrame;
    private final boolean soundEnabled;
    /**
     * Set through setNativeAdEventListener and read on each Baidu callback; while it is null,
     * events are dropped.
     */
    private ZjNativeAdEventListener eventListener;

    public BaiduNativeAdDataAdapter(Context context, XAdNativeResponse adResponse, boolean useDownloadFrame, boolean soundEnabled) {
        this.context = context;
        this.adResponse = adResponse;
        this.useDownloadFrame = useDownloadFrame;
        this.soundEnabled = soundEnabled;
    }

    @Override
    public int getAdPatternType() {
        // Default for a null response and for any material type other than NORMAL or HTML, such as
        // VIDEO.
        int adPatternType = 2;

        if (adResponse != null) {
            switch (adResponse.getMaterialType()) {
                case NORMAL:
                case HTML:
                    adPatternType = 4;
                    break;
                default:
                    break;
            }
        }
        return adPatternType;
    }

    @Override
    public String getTitle() {
        return adResponse != null ? adResponse.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return adResponse != null ? adResponse.getDesc() : "";
    }

    @Override
    public String getIconUrl() {
        return adResponse != null ? adResponse.getIconUrl() : "";
    }

    @Override
    public String getImgUrl() {
        return adResponse != null ? adResponse.getImageUrl() : "";
    }

    @Override
    public List<String> getImgList() {
        List<String> list = new ArrayList<>();
        // Holds at most the single main image URL; no other images of the response are read.
        if (adResponse != null) list.add(adResponse.getImageUrl());
        return list;
    }

    @Override
    public boolean isAppAd() {
        return adResponse != null ? adResponse.isNeedDownloadApp() : false;
    }

    @Override
    public String getCTAText() {
        return adResponse != null ? adResponse.getActButtonString() : "";
    }

    @Override
    public double getAppPrice() {
        // Price, score, download count and eCPM have no source in the response and stay 0.
        return 0;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public long getDownloadCount() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return adResponse == null ? 0 : adResponse.getDuration();
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public String getECPMLevel() {
        return adResponse == null ? "" : adResponse.getECPMLevel();
    }

    @Override
    public int getPictureWidth() {
        return adResponse == null ? 0 : adResponse.getMainPicWidth();
    }

    @Override
    public int getPictureHeight() {
        return adResponse == null ? 0 : adResponse.getMainPicHeight();
    }

    // Maps the Baidu download status (0-100 progress, 101-104 states) to the SDK's app status
    @Override
    public int getAppStatus() {
        // The result stays 0 for a null response and for any Baidu status outside 0 to 104, such
        // as a negative one. Example: a status of 57 gives 4 here and 57 from getProgress; 103
        // gives 1 here and 100 from getProgress.
        int status = 0;
        if (adResponse != null) {
            int bdStatus = adResponse.getDownloadStatus();
            if (bdStatus >= 0 && bdStatus <= 100) {
                status = 4;
            } else if (bdStatus == 101) {
                status = 8;
            } else if (bdStatus == 102) {
                status = 32;
            } else if (bdStatus == 103) {
                status = 1;
            } else if (bdStatus == 104) {
                status = 16;
            }
        }
        return status;
    }

    @Override
    public int getProgress() {
        // Values 0 to 100 are the progress itself; 101 and 103 count as complete at 100, while
        // 102, 104 and anything else give 0.
        int progress = 0;
        if (adResponse != null) {
            int status = adResponse.getDownloadStatus();
            if (status >= 0 && status <= 100) {
                progress = status;
            } else if (status == 101 || status == 103) {
                progress = 100;
            }
        }
        return progress;
    }

    @Override
    public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViewList) {
        // Always-empty list, placed in whichever role the caller's views do not take.
        List<View> clickList = new ArrayList<>();
        try {
            // With the download frame on, the caller's views go in the second argument, the list
            // the other Baidu classes here fill with click views, and the empty list goes in the
            // third; with it off the roles swap. Only container.getContainer() is registered as
            // the ad view. A null adResponse throws, and the catch below swallows it, so nothing
            // is registered.
            adResponse.registerViewForInteraction(container.getContainer(), useDownloadFrame ? clickViewList : clickList, useDownloadFrame ? clickList : clickViewList, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdUnionClick() {
                }

                @Override
                public void onADExposed() {
                    if (eventListener != null) {
                        eventListener.onZjAdShown();
                    }
                }

                @Override
                public void onADStatusChanged() {
                    if (eventListener != null) {
                        eventListener.onZjAdStatusChanged();
                    }
                }

                @Override
                public void onADExposureFailed(int reasonCode) {
                    if (eventListener != null) {
                        // The Baidu reason code is appended to the message so it reaches the SDK
                        // listener, while the error code stays 10500.
                        eventListener.onZjAdError(new ZjAdError(10500, "渲染失败-" + reasonCode));
                    }
                }

                @Override
                public void onAdClick() {
                    if (eventListener != null) {
                        eventListener.onZjAdClicked();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void bindMediaView(ZjMediaView videoView, ZjNativeAdMediaListener listener) {
        try {
            // Non-video material or a null media view leaves the container untouched and sends no
            // media callback.
            if (adResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO && videoView != null) {
                FeedPortraitVideoView portraitVideoView = new FeedPortraitVideoView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                portraitVideoView.setLayoutParams(layoutParams);
                // Earlier children are removed so that binding again leaves only one video view in
                // the container.
                videoView.getContainer().removeAllViews();
                videoView.getContainer().addView(portraitVideoView);
                portraitVideoView.setAdData(adResponse);
                // Muted unless the slot enabled sound.
                portraitVideoView.setVideoMute(!soundEnabled);
                portraitVideoView.setCanClickVideo(true);
                portraitVideoView.showFeedVideoCover(adResponse);
                portraitVideoView.setUseDownloadFrame(useDownloadFrame);
                portraitVideoView.setFeedPortraitListener(new IFeedPortraitListener() {
                    @Override
                    public void pauseBtnClick() {

                    }

                    @Override
                    public void playCompletion() {
                        if (listener != null) {
                            listener.onZjVideoCompleted();
                        }
                    }

                    @Override
                    public void playError() {
                        if (listener != null) {
                            listener.onZjVideoError(new ZjAdError(10500, "playError"));
                        }
                    }

                    @Override
                    public void playPause() {
                        if (listener != null) {
                            listener.onZjVideoPause();
                        }
                    }

                    @Override
                    public void playRenderingStart() {
                        if (listener != null) {
                            listener.onZjVideoStart();
                        }
                    }

                    @Override
                    public void playResume() {
                        if (listener != null) {
                            listener.onZjVideoResume();
                        }
                    }
                });
                portraitVideoView.play();

                // Sent only after the view is attached, configured and asked to play; an exception
                // anywhere above skips it and is only printed.
                listener.onZjVideoReady();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
        // Replacing the listener later redirects the callbacks registered in bindAdToView, because
        // they read this field each time.
        this.eventListener=listener;
    }
}
