package zj.xuitls;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import zj.xuitls.common.Callback;

/**
 * Stand-in for the xUtils image loader (package zj.xuitls) that the plug-in binds images with;
 * hands on to Glide 3.7.0: each bind is Glide.with(view's context).load(url).into(view).
 */
public final class x {

    /**
     * Builds a new ImageManager on every call, unlike xUtils, which returns one shared instance.
     */
    public static ImageManager image() {
        return new ImageManager();
    }

    /** Binds an image URL to an ImageView. */
    public static class ImageManager {
        public void bind(ImageView view, String url) {
            Glide.with(view.getContext()).load(url).into(view);
        }

        /** As bind(view, url), and tells the callback: onSuccess or onError, then onFinished. */
        public void bind(ImageView view, String url, final Callback.CommonCallback<Drawable> callback) {
            // Never calls onCancelled, and returns nothing where xUtils returns a Cancelable.
            Glide.with(view.getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    callback.onError(e, false);
                    callback.onFinished();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    callback.onSuccess(resource);
                    callback.onFinished();
                    return false;
                }
            }).into(view);
        }
    }
}
