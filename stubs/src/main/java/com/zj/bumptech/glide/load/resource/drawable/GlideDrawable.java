package com.zj.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Stand-in for the repackaged Glide 3 (package com.zj.bumptech.glide) that the plug-in loads
 * images with; hands on to Glide 3.7.0: this is the drawable Glide loaded, shown as it is.
 */
public class GlideDrawable extends InsetDrawable {
    public GlideDrawable(Drawable drawable) {
        super(drawable, 0);
    }
}
