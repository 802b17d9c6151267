/*
 * Shows a single image ad taken from config and opens a link when it is tapped. The constructor
 * reads only the first entry of the first group: its platform, its posId (used as the click URL)
 * and its "image" param (the image URL). loadAd puts the inflated layout into the container in
 * place of any earlier views and loads the image with Glide. It reports loaded and show when the
 * image is ready, or an error when loading fails. A tap reports a click and opens the URL through
 * ClickRouter. There is no handler here: the listener is called straight from Glide and click
 * callbacks.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.api.i.ISuspend;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.core.web.ClickRouter;

import java.lang.ref.WeakReference;

public class SuspendAd extends BaseAd implements ISuspend {

    /**
     * Passed with posId to fetchAdConfig to look up this position's config.
     */
    private static final String adType = "H5AD";

    private final String posId;
    private final ViewGroup container;
    private final ZjAdListener listener;
    private ZjUser user;
    private String imageUrl;
    private String clickUrl;
    private String platform;

    public SuspendAd(Activity activity, String posId, ViewGroup container, ZjUser user,ZjAdListener listener) {
        this.adInfo = new AdInfo(posId, "H5");
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.posId = posId;
        this.user = user;
        this.listener = listener;
        AdConfig adConfig = fetchAdConfig(posId, adType);
        // Any of these four conditions sends 999999 to the listener straight from the constructor,
        // and the URL fields are then left unset.
        if (adConfig == null || adConfig.groups == null || adConfig.groups.size() <= 0 || adConfig.groups.get(0).entries.isEmpty()) {
            listener.onZjAdError(new ZjAdError(999999, "\u672a\u627e\u5230\u5e7f\u544a\u4f4d"));
        } else {
            // Only this first entry is used; other entries and groups are never tried.
            AdEventListener platformConfig = adConfig.groups.get(0).entries.get(0);
            reportStartById(posId, platformConfig.platform);
            this.platform = platformConfig.platform;
            this.clickUrl = platformConfig.posId;
            // Defaults to an empty string when the entry has no "image" param.
            this.imageUrl = platformConfig.params.getString("image", "");
        }
    }

    @Override
    public void loadAd() {
        View suspendView = LayoutInflater.from(activityRef.get()).inflate(R.layout.zj_suspend, container, false);
        final ImageView imageView = suspendView.findViewById(R.id.zj_img_suspend);
        // Clearing the container first means repeated loadAd calls replace the ad view rather than
        // stacking copies.
        container.removeAllViews();
        container.addView(suspendView);
        try {
            Glide.with(activityRef.get())
                    .load(imageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            listener.onZjAdLoaded();
                            listener.onZjAdShow();
                            // Returning false lets Glide set the drawable on imageView itself.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Download failures are reported with the platform as well as passed
                            // to the app as 99996.
                            ZjAdError error = new ZjAdError(99996, "素材下载错误");
                            reportErrorById(posId, platform, error);
                            listener.onZjAdError(error);
                            return false;
                        }
                    })
                    .dontTransform()
                    .into(imageView);
        } catch (Exception e) {
            // Exceptions thrown while building the request reach only the app, as 99995, and are
            // not reported.
            listener.onZjAdError(new ZjAdError(99995, "\u672a\u77e5\u9519\u8bef"));
        }

        // The click handler is attached whether or not the image loads.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportClickById(posId, platform);
                listener.onZjAdClicked();
                // A null user is replaced once with a default ZjUser and kept for later clicks.
                if(user==null){
                    user=new ZjUser();
                }
                // Any Throwable from opening the URL becomes 99995 for the app instead of escaping
                // the click handler.
                try {
                    ClickRouter.openUrl(activityRef.get(), user, clickUrl, posId, "");
                } catch (Throwable e) {
                    e.printStackTrace();
                    listener.onZjAdError(new ZjAdError(99995, "\u672a\u77e5\u9519\u8bef"));
                }
            }
        });
    }
}
