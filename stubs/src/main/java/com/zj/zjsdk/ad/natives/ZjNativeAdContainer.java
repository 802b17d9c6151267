package com.zj.zjsdk.ad.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Stand-in for the host SDK's native ad container: a FrameLayout that holds, as its child, the
 * container an ad SDK binds the ad to.
 */
public class ZjNativeAdContainer extends FrameLayout {
    private ViewGroup container;

    public ZjNativeAdContainer(Context context) {
        super(context);
    }

    public ZjNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The SDK-side container (the gdt type, a ViewGroup the other SDKs take as well), made and
     * added on the first call.
     */
    public ViewGroup getContainer() {
        if (container == null) {
            container = new NativeAdContainer(getContext());
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return container;
    }
}
