package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.MediaView;

/**
 * Stand-in for the host SDK's native ad video view: a FrameLayout that holds, as its child, the
 * view an ad SDK plays the video in.
 */
public class ZjMediaView extends FrameLayout {
    private ViewGroup container;

    public ZjMediaView(Context context) {
        super(context);
    }

    public ZjMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The SDK-side video view (the gdt type, a ViewGroup the other SDKs add their video to),
     * made and added on the first call.
     */
    public ViewGroup getContainer() {
        if (container == null) {
            container = new MediaView(getContext());
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return container;
    }
}
