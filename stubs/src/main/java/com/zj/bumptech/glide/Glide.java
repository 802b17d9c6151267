package com.zj.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zj.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zj.bumptech.glide.request.RequestListener;
import com.zj.bumptech.glide.request.target.Target;

/**
 * Stand-in for the repackaged Glide 3 (package com.zj.bumptech.glide) that the plug-in loads
 * images with; hands on to Glide 3.7.0: each call goes to Glide's own request manager and request
 * builder, which load, cache and set the image.
 */
public class Glide {

    public static Request with(Activity activity) {
        return new Request(com.bumptech.glide.Glide.with(activity));
    }

    /** A load being built; each step is the same step on Glide's own request builder. */
    public static class Request {
        private final RequestManager manager;
        private DrawableRequestBuilder<String> builder;
        private RequestListener<String, GlideDrawable> listener;

        Request(RequestManager manager) {
            this.manager = manager;
        }

        public Request load(String url) {
            builder = manager.load(url);
            return this;
        }

        public Request listener(RequestListener<String, GlideDrawable> listener) {
            this.listener = listener;
            return this;
        }

        public Request dontTransform() {
            builder = builder.dontTransform();
            return this;
        }

        /** Starts the load into the view; the listener hears of it with Glide's target of the view. */
        public void into(ImageView view) {
            final ImageTarget target = new ImageTarget(view);
            if (listener != null) {
                final RequestListener<String, GlideDrawable> listener = this.listener;
                builder = builder.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> glideTarget, boolean isFirstResource) {
                        return listener.onException(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> glideTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                        return listener.onResourceReady(new GlideDrawable(resource), model, target, isFromMemoryCache, isFirstResource);
                    }
                });
            }
            builder.into(target);
        }
    }

    /** Glide's own ImageView target, seen by the listener as this package's Target. */
    static class ImageTarget extends GlideDrawableImageViewTarget implements Target<GlideDrawable> {
        ImageTarget(ImageView view) {
            super(view);
        }
    }
}
