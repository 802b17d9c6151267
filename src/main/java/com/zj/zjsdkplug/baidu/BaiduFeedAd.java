/*
 * Adapts a Baidu feed (native) ad to a draw slot. start requests a feed ad sized from the screen,
 * and onNativeLoad keeps the first response and reports the load to the AdManager. showInternal
 * then builds fresh views, fills them from that response and shows them in an AdDialog once the
 * image has loaded. isShown marks a loaded response and isLoading marks one that has been shown,
 * so each start allows a single show. Load failures go to the AdManager, while show-time errors,
 * clicks, exposure and close go to slotConfig.
 */
package com.zj.zjsdkplug.baidu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.base.config.AdSlotListener;
import com.zj.zjsdkplug.base.listener.DrawAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.DrawSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.util.AdDialog;
import com.zj.zjsdkplug.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import zj.xuitls.common.Callback;
import zj.xuitls.x;

public class BaiduFeedAd extends DrawSlot implements BaiduNativeManager.FeedAdListener {

    private View contentView;
    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    private ViewGroup container;

    /**
     * Fixed at construction from the listener's download-frame option; decides whether the image,
     * title and description are registered as click views or as creative views.
     */
    private final boolean clickAreaEnabled;

    /**
     * Set in onNativeLoad to the first returned response, cast to XAdNativeResponse; it stays null
     * until a load succeeds.
     */
    private XAdNativeResponse nativeResponse;

    /**
     * Wraps contentView. A new one is created on each successful image load, and it is cancelled
     * and cleared by the close button or by the next show.
     */
    private AdDialog dialog;

    public BaiduFeedAd(AdManager adManager, Activity activity, AdEventListener listener,
                       DrawAdInfo slotConfig, AdSlotListener slotListener) {
        super(adManager, activity, listener, slotConfig, slotListener);
        clickAreaEnabled = listener.options.useDownloadFrame();
        // Views are inflated here and again on every show, so the close-button listener is
        // attached to each fresh layout.
        initViews();
    }

    /**
     * Inflates a new layout and points every view field at it. Any failure is only printed, which
     * leaves the fields from the previous layout, or null on the first call.
     */
    private void initViews() {
        try {
            // 1. 加载布局
            contentView = LayoutInflater.from(activity).inflate(R.layout.zj_bd_feed_native_ad, null, false);

            //2. 在相应布局中初始化UI
            titleView = contentView.findViewById(R.id.zj_native_title);
            descView = contentView.findViewById(R.id.zj_native_text);
            imageView = contentView.findViewById(R.id.zj_native_main_image);
            View closeBtn = contentView.findViewById(R.id.zj_button_close);
            container = contentView.findViewById(R.id.zj_bd_feed_container);

            //3. 注册关闭按钮点击事件
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Cancel errors are swallowed so that onAdClosed is still reported.
                        if (dialog != null)
                            dialog.cancel();
                        dialog = null;
                    } catch (Exception ignored) {
                    }
                    if (slotConfig!=null)
                        slotConfig.onAdClosed(listener);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 填充标题/描述/图片，图片加载完成后以弹窗展示广告
     */
    private void bindAdContent() {
        titleView.setText(nativeResponse.getTitle());

        descView.setText(nativeResponse.getDesc());

        // With no image URL the show fails with 10500, and no interaction views are registered.
        if (TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            slotConfig.onAdError(listener, 10500, "广告素材为空", true);
            return;
        }

        // The dialog appears only after the image loads. Interaction registration below runs at
        // once, without waiting for the image. An image that loads after a later show re-inflated
        // the views shows no dialog.
        final View boundView = contentView;
        x.image().bind(imageView, nativeResponse.getImageUrl(), new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                showDialog(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (slotConfig != null)
                    slotConfig.onAdError(listener, 10501, "素材加载失败", true);
            }

            public void showDialog(Drawable drawable) {
                // boundView is the layout captured when this bind began; a callback for an older
                // layout returns here without showing anything.
                if (boundView != contentView) return;
                try {
                    dialog = new AdDialog(activity, contentView);
                    // The dialog is created before this check, but it is shown only while the
                    // activity is alive; otherwise the show is reported as error 999000.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        if (slotConfig != null)
                            slotConfig.onAdError(listener, 999000, "activity is not running", true);
                    } else {
                        dialog.show();
                        // Marks this response as shown, so any further showInternal reports 999002
                        // until start runs again.
                        isLoading = true;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (slotConfig != null)
                        slotConfig.onAdError(listener, 999000, "-28-1", true);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // 信息流广告可被点击区域的设置
        List<View> clickViews = new ArrayList<>(); // 可点击的view
        List<View> creativeViews = new ArrayList<>(); // 创意view
        // Each of the three views goes into exactly one of the two lists, and the other list stays
        // empty.
        if (clickAreaEnabled) {
            clickViews.add(imageView);
            clickViews.add(titleView);
            clickViews.add(descView);
        } else {
            creativeViews.add(imageView);
            creativeViews.add(titleView);
            creativeViews.add(descView);
        }

        // Clicks, exposure and exposure failure come back through this listener and are forwarded
        // to slotConfig. Exposure failure reuses code 10500 with the SDK reason appended.
        nativeResponse.registerViewForInteraction(container, clickViews, creativeViews,
                new NativeResponse.AdInteractionListener() {

                    @Override
                    public void onAdClick() {
                        if (slotConfig != null)
                            slotConfig.onAdClicked(listener);
                    }

                    @Override
                    public void onAdUnionClick() {

                    }

                    @Override
                    public void onADExposed() {
                        if (slotConfig != null)
                            slotConfig.onAdShow(listener);
                    }

                    @Override
                    public void onADExposureFailed(int reason) {
                        if (slotConfig != null)
                            slotConfig.onAdError(listener, 10500, "渲染失败-" + reason, true);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
    }

    @Override
    public void start() {
        // Resets both flags, so the previous response can no longer be shown while the new load is
        // pending.
        isShown = false;
        isLoading = false;
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Example: a screen 1080 pixels wide with density 3 gives a request of 920 by 600
            // pixels.
            int width = metrics.widthPixels - 160;
            int height = DisplayUtils.dpToPx(metrics.density, 200.0f);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(4)
                    .setWidth(width)
                    .setHeight(height)
                    .build();

            BaiduNativeManager nativeManager = new BaiduNativeManager(activity, listener.posId);
            // Results come back through the FeedAdListener methods below, with this object as the
            // listener.
            nativeManager.loadFeedAd(requestParameters,this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (adManager != null)
                adManager.onAdLoadFailed(listener, 999000, "-27");
        }
    }

    @Override
    public void showInternal(boolean asPopup) {
        try {
            // A show needs a loaded response (isShown) that has not yet been shown (isLoading
            // false).
            if (nativeResponse != null && isShown) {
                if (!isLoading) {
                    if (dialog!=null){
                        try {
                            dialog.cancel();
                        } catch (Exception ignored) {
                        }
                        dialog = null;
                    }
                    // Each show cancels any old dialog, inflates new views and binds them again,
                    // so an image callback from an earlier show no longer matches contentView.
                    initViews();
                    bindAdContent();
                } else if (slotConfig != null)
                    slotConfig.onAdError(listener, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
            } else if (slotConfig != null)
                slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (slotConfig != null)
                slotConfig.onAdError(listener, 999000, "-28", true);
        }
    }

    @Override
    public void onNoAd(int code, String msg) {
        if (adManager != null)
            adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onVideoDownloadFailed() {
        if (adManager != null)
            adManager.onAdLoadFailed(listener, 10000, "视频下载失败");
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onNativeFail(int code, String msg) {
        if (adManager != null)
            adManager.onAdLoadFailed(listener, code, msg);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Only the first response is used. An empty or null list, a null first item or a failed
        // cast falls through to the 10500 failure below, which is reported only if an adManager
        // exists.
        if (list != null && list.size() > 0) {
            NativeResponse response = list.get(0);
            if (response != null) {
                try {
                    nativeResponse = (XAdNativeResponse) response;
                    if (adManager != null) {
                        // isShown is set just before the load is reported, so showInternal accepts
                        // this response from then on.
                        isShown = true;
                        adManager.onAdLoaded(listener, this);
                        return;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        if (adManager != null) {
            adManager.onAdLoadFailed(listener, 10500, "广告数据为空");
        }
    }

}
