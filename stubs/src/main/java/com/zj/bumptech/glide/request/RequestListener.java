package com.zj.bumptech.glide.request;

import com.zj.bumptech.glide.request.target.Target;

/**
 * Stand-in for the repackaged Glide 3 (package com.zj.bumptech.glide) that the plug-in loads
 * images with; hands on to Glide 3.7.0, whose own request listener calls this one. Returning
 * true keeps Glide from setting the resource on the target.
 */
public interface RequestListener<T, R> {
    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
