/*
 * Shows a Baidu feed ad for a draw slot as a popup dialog built from an inflated layout. start
 * requests one ad; onNativeLoad keeps the first response, sets isShown and reports the load to
 * adManager. showInternal needs isShown true and isLoading false; it discards any old dialog,
 * inflates the layout again with initView and calls bindAdView, which fills the texts, registers
 * the container with Baidu and loads the main image. Only when that image arrives does showDialog
 * open the dialog and set isLoading, which blocks a second show until start runs again. Display
 * events go to slotConfig and load results to adManager.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.util.AdDialog;

import java.util.ArrayList;
import java.util.List;

import zj.xuitls.common.Callback;
import zj.xuitls.x;

public class BaiduVerityFeedAd extends DrawSlot implements BaiduNativeManager.FeedAdListener {
    /**
     * Current popup; the close button cancels and clears it, and so does each new show.
     */
    private AdDialog dialog;
    private XAdNativeResponse nativeResponse;
    private final boolean clickable;
    private View adView;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private ImageView imageView;
    private Button actionButton;
    private ViewGroup clickContainer;
    /**
     * The base's listener, under the name this class reads it by.
     */
    private final AdEventListener eventListener;

    public BaiduVerityFeedAd(AdManager adManager, Activity activity, AdEventListener eventListener, DrawAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, eventListener, slotConfig, slotListener);
        this.eventListener = eventListener;
        // Read once here; it decides whether the ad container is registered as a click view or as
        // a creative view.
        this.clickable = eventListener.options.useDownloadFrame();

        // The views exist from construction, and showInternal inflates a fresh set before each
        // display, so binding works on the layout about to be shown.
        initView();
    }

    private void initView() {
        try {
            // Inflated without a parent; AdDialog receives adView later in showDialog. If
            // inflation fails, the view fields keep their earlier values, and a later bind failure
            // ends in showInternal's catch.
            adView = LayoutInflater.from(activity).inflate(R.layout.zj_bd_feed_native_verity_ad, null, false);
            titleView = adView.findViewById(R.id.zj_native_title);
            descView = adView.findViewById(R.id.zj_native_text);
            iconView = adView.findViewById(R.id.zj_native_icon_image);
            imageView = adView.findViewById(R.id.zj_native_main_image);
            View closeView = adView.findViewById(R.id.zj_button_close);
            actionButton = adView.findViewById(R.id.zj_inter_btn);
            clickContainer = adView.findViewById(R.id.zj_bd_feed_container);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing cancels the dialog and still reports the close when cancel throws;
                    // dialog is set to null so the next show does not cancel it again.
                    try {
                        if (dialog != null) dialog.cancel();
                        dialog = null;
                    } catch (Exception e) {
                    }
                    if (slotConfig != null) {
                        slotConfig.onAdClosed(eventListener);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void bindAdView() {
        titleView.setText(nativeResponse.getTitle());
        descView.setText(nativeResponse.getDesc());
        // Without a main image URL the ad is reported as an error and nothing is loaded or
        // registered; the texts set above stay in a view that is never shown.
        if (TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            slotConfig.onAdError(eventListener, 10500, "广告素材为空", true);
            return;
        }
        actionButton.setText(nativeResponse.getActButtonString());
        x.image().bind(iconView, nativeResponse.getIconUrl());
        // The dialog opens only from this success callback, so a failed image load yields error
        // 10501 and no dialog.
        x.image().bind(imageView, nativeResponse.getImageUrl(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                showDialog(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (slotConfig != null) {
                    slotConfig.onAdError(eventListener, 10501, "素材加载失败", true);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        // The container is registered either as a click view or as a creative view
        if (clickable) {
            clickViews.add(clickContainer);
        } else {
            creativeViews.add(clickContainer);
        }

        // Registration happens right after the image request is issued, before the dialog is
        // shown; exposure and click then arrive through slotConfig.
        nativeResponse.registerViewForInteraction(clickContainer, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADExposed() {
                if (slotConfig != null) {
                    slotConfig.onAdShow(eventListener);
                }
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADExposureFailed(int reasonCode) {
                if (slotConfig != null) {
                    slotConfig.onAdError(eventListener, 10500, "渲染失败-" + reasonCode, true);
                }
            }

            @Override
            public void onAdClick() {
                if (slotConfig != null) {
                    slotConfig.onAdClicked(eventListener);
                }
            }
        });
    }

    @Override
    public void start() {
        // Both flags are reset so a new request allows a fresh show; onNativeLoad sets isShown and
        // showDialog sets isLoading.
        isShown = false;
        isLoading = false;
        try {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Width is the screen width less 160 pixels and height is three fifths of the screen
            // height cut to an int, e.g. a 1080 by 2340 screen gives 920 by 1404.
            int width = displayMetrics.widthPixels - 160;
            int height = (int) (displayMetrics.heightPixels * 3f / 5);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(4)
                    .setWidth(width)
                    .setHeight(height)
                    .build();

            BaiduNativeManager nativeManager = new BaiduNativeManager(activity, eventListener.posId);
            nativeManager.loadFeedAd(requestParameters, this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null) {
                adManager.onAdLoadFailed(eventListener, 999000, "-29");
            }
        }
    }

    @Override
    public void showInternal(boolean asPopup) {
        try {
            // Three outcomes: no loaded response gives 999001, a dialog already shown for this
            // response gives 999002, and otherwise the ad is rebuilt and shown.
            if (nativeResponse != null && isShown) {
                if (!isLoading) {
                    if (dialog != null) {
                        try {
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                        dialog = null;
                    }
                    initView();
                    bindAdView();
                } else if (slotConfig != null) {
                    slotConfig.onAdError(eventListener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            } else if (slotConfig != null) {
                slotConfig.onAdError(eventListener, 999001, "广告尚未加载成功", true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(eventListener, 999000, "-30", true);
            }
        }
    }

    private void showDialog(Drawable result) {
        try {
            // The dialog is created before the activity check, so dialog is non-null even when the
            // activity is finishing and nothing is shown.
            dialog = new AdDialog(activity, adView);
            if (activity != null
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                dialog.show();
                // Marks this response as displayed, so showInternal refuses it until the next
                // start.
                isLoading = true;
            } else if (slotConfig != null) {
                slotConfig.onAdError(eventListener, 999000, "activity is not running", true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (slotConfig != null) {
                slotConfig.onAdError(eventListener, 999000, "-28-1", true);
            }
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> adList) {
        if (adList != null && adList.size() > 0) {
            // Only the first response is used; a null first entry is reported as empty data, and
            // without adManager nothing is reported.
            NativeResponse resp = adList.get(0);
            if (resp != null) {
                nativeResponse = (XAdNativeResponse) resp;
                if (adManager != null) {
                    isShown = true;
                    adManager.onAdLoaded(eventListener, this);
                    return;
                }
            }
        }
        if (adManager != null) {
            adManager.onAdLoadFailed(eventListener, 10500, "广告数据为空");
        }
    }

    @Override
    public void onNativeFail(int reasonCode, String message) {
        // Baidu's failure code and message are passed on unchanged.
        adManager.onAdLoadFailed(eventListener, reasonCode, message);
    }

    @Override
    public void onVideoDownloadFailed() {
        adManager.onAdLoadFailed(eventListener, 10000, "视频下载失败");
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNoAd(int reason, String message) {
        adManager.onAdLoadFailed(eventListener, reason, message);
    }
}
