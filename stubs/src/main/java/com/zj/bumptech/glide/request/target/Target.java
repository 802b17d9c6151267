package com.zj.bumptech.glide.request.target;

/**
 * Stand-in for the repackaged Glide 3 (package com.zj.bumptech.glide) that the plug-in loads
 * images with; hands on to Glide 3.7.0: the target a listener is told of is Glide's own
 * ImageView target of the load (see com.zj.bumptech.glide.Glide).
 */
public interface Target<R> {
}
