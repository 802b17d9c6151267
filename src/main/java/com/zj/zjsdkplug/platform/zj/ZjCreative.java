/*
 * Holds the image URL, click URL and host position id for an in-house ad, and builds the ImageView
 * that displays it. The constructor reads both URLs from the entry once. createView() then loads
 * the image with Glide and wires up a click handler, reporting show, click and load errors through
 * the Listener that the adapter passes in.
 */
package com.zj.zjsdkplug.platform.zj;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.core.web.ClickRouter;

/**
 * An in-house (ZJ) ad's creative, taken from its entry as SuspendAd takes it: the image from the
 * params' "image", the click URL from posId; a click passes on the host's position id. The ZJ
 * adapters load it when the entry has an image and show its view.
 */
public class ZjCreative {

    public interface Listener {
        void onShow();

        void onClick();

        void onError(int code, String msg);
    }

    public final String imageUrl;
    public final String clickUrl;
    private final String hostPosId;

    public ZjCreative(AdEventListener entry, String hostPosId) {
        // A missing "image" param gives the empty string, which isEmpty() treats as no creative.
        this.imageUrl = entry.params.getString("image", "");
        this.clickUrl = entry.posId;
        this.hostPosId = hostPosId;
    }

    public boolean isEmpty() {
        // This only checks for an empty URL; a URL that is non-empty but cannot be loaded passes
        // here and fails later in createView().
        return imageUrl.isEmpty();
    }

    /**
     * The ad's view: the image, told as shown once it is drawn; a tap is told and opens the click
     * URL.
     */
    public ImageView createView(final Activity activity, final Listener listener) {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the URL is opened; the router gets a new ZjUser and
                // an empty last argument.
                listener.onClick();
                ClickRouter.openUrl(activity, new ZjUser(), clickUrl, hostPosId, "");
            }
        });
        // Returning false from both callbacks lets Glide carry on with its normal handling, so the
        // listener only observes the result; dontTransform() leaves the image unscaled by Glide,
        // so sizing follows FIT_CENTER.
        Glide.with(activity).load(imageUrl).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Show is reported when the image is ready, not when the view is attached to a
                // window.
                listener.onShow();
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A failed download is reported with a fixed code and message; the view is still
                // returned to the caller.
                listener.onError(99996, "\u7d20\u6750\u4e0b\u8f7d\u9519\u8bef");
                return false;
            }
        }).dontTransform().into(view);
        return view;
    }
}
